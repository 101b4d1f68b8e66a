/*
 * Callbacks a view implements to track a shows request: its start, the returned ShowsResponse, or
 * a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.ShowsResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IShowsView
        extends IAddPresenterView
{
    void onShowsStart();

    void onShowsReturned(ShowsResponse response);

    void onShowsError(ApiException e);
}
