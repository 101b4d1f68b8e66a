/*
 * Callbacks for the video page-list call: a no-argument start hook, one taking the
 * VideoListResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.VideoListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IVideoListView extends IAddPresenterView {
    void onVideoListStart();

    void onVideoListReturned(VideoListResponse response);

    void onVideoListError(ApiException error);
}
