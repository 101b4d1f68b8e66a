/*
 * Callbacks a view implements to track a delete request: its start, the returned DeleteResponse,
 * or a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IDeleteView
        extends IAddPresenterView
{
    void onDeleteStart();

    void onDeleteReturned(DeleteResponse response);

    void onDeleteError(ApiException e);
}
