/*
 * Callback contract for a request that yields a LiveNoticeResponse: a start hook, a success hook
 * with the parsed response, and a failure hook with the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetLiveNoticeInfoView extends IAddPresenterView {

    void onGetLiveNoticeInfoStart();

    void onGetLiveNoticeInfoReturned(LiveNoticeResponse result);

    void onGetLiveNoticeInfoError(ApiException e);
}
