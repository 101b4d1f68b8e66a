/*
 * Callbacks for the resource-detail call: a no-argument start hook, one taking the InfoResponse,
 * and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IInfoView extends IAddPresenterView {
    void onInfoStart();

    void onInfoReturned(InfoResponse response);

    void onInfoError(ApiException error);
}
