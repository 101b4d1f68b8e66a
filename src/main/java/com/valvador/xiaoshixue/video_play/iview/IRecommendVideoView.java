/*
 * Callbacks for the recommended-video call: a no-argument start hook, one taking the
 * RecommendVideoResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.RecommendVideoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IRecommendVideoView extends IAddPresenterView {
    void onRecommendVideoStart();

    void onRecommendVideoReturned(RecommendVideoResponse response);

    void onRecommendVideoError(ApiException error);
}
