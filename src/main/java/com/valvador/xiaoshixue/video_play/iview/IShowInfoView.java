/*
 * Callbacks for the exhibition-detail call: a no-argument start hook, one taking the
 * ShowInfoResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.ShowInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IShowInfoView extends IAddPresenterView {
    void onShowInfoStart();

    void onShowInfoReturned(ShowInfoResponse response);

    void onShowInfoError(ApiException error);
}
