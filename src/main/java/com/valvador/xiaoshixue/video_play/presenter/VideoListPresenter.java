/*
 * Fetches the video list for one data id and sends the outcome to an IVideoListView. videoList()
 * tells the view a request is starting, then builds a VideoListRequest from the context and id. It
 * sends the request through the shared NetWorks instance and passes either the response body or
 * the ApiException back to the view.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IVideoListView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.VideoListResponse;
import com.valvador.xiaoshixue.video_play.model.request.VideoListRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class VideoListPresenter extends BasePresenter<IVideoListView> {

    public VideoListPresenter(IVideoListView mView) {
        super(mView);
    }

    public void videoList(Context context, String dataId) {
        // The start callback runs before the request is built, so the view can show its loading
        // state first.
        mView.get().onVideoListStart();
        VideoListRequest videoListRequest = new VideoListRequest(context, dataId);
        NetWorks.getInstance().commonSendRequest(InfoManager.videoList(videoListRequest))
                .subscribe(new MvpSafetyObserver<Result<VideoListResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<VideoListResponse> result) {
                        // The body of the wrapped Retrofit response is handed to the view without
                        // any checks or changes.
                        VideoListPresenter.this.mView.get().onVideoListReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        VideoListPresenter.this.mView.get().onVideoListError(e);
                    }

                    // This is left empty, so the view gets no separate completion call; any
                    // loading state must be cleared in its returned or error handler.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
