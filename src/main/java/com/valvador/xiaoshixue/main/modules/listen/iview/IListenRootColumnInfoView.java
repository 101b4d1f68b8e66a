/*
 * Callbacks for the root column list request: a start notice, the returned response, or an
 * ApiException when the request fails.
 */
package com.valvador.xiaoshixue.main.modules.listen.iview;

import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IListenRootColumnInfoView extends IAddPresenterView {
    void onListenRootColumnInfoStart();

    void onListenRootColumnInfoReturned(ListenRootColumnResponse response);

    void onListenRootColumnInfoError(ApiException e);
}
