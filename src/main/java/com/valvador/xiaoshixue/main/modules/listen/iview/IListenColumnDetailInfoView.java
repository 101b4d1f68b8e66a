/*
 * Callbacks through which a presenter reports a column-detail request: start, a parsed response
 * that may carry a non-OK code, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.listen.iview;

import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IListenColumnDetailInfoView extends IAddPresenterView {
    void onListenColumnDetailInfoStart();
    void onListenColumnDetailInfoReturned(ListenColumnDetailResponse response);
    void onListenColumnDetailInfoError(ApiException e);
}
