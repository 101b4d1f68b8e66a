/*
 * Callbacks shared by both page list requests in SxPageListPresenter: start first, then either the
 * returned list or the error.
 */
package com.valvador.xiaoshixue.sx.iview;

import com.valvador.xiaoshixue.sx.model.response.SxPageListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISxPageListView extends IAddPresenterView {

    void onPageListStart();

    void onPageListReturned(SxPageListResponse result);

    void onPageListError(ApiException e);
}
