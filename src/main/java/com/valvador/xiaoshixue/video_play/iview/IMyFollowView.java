/*
 * Callbacks for the follow and favourite call: a no-argument start hook, one taking the
 * MyFollowResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IMyFollowView extends IAddPresenterView {
    void onMyFollowStart();

    void onMyFollowReturned(MyFollowResponse response);

    void onMyFollowError(ApiException error);
}
