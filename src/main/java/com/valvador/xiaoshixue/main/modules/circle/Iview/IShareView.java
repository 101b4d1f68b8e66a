/*
 * Callbacks a view implements to track a share request: its start, the returned ShareResponse, or
 * a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.ShareResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IShareView
        extends IAddPresenterView
{
    void onShareStart();

    void onShareReturned(ShareResponse response);

    void onShareError(ApiException e);
}
