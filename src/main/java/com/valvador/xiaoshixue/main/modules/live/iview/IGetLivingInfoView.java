/*
 * Callback contract for fetching live room data: one hook when the request begins, one receiving
 * the LivingResponse, and one receiving the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetLivingInfoView extends IAddPresenterView {

    void onGetLivingInfoStart();

    void onGetLivingInfoReturned(LivingResponse livingResponse);

    void onGetLivingInfoError(ApiException e);
}
