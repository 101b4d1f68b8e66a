/*
 * Callbacks a view implements to track a stars request: its start, the returned StarsResponse, or
 * a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IStarsView
        extends IAddPresenterView
{
    void onStarsStart();

    void onStarsReturned(StarsResponse response);

    void onStarsError(ApiException e);
}
