/*
 * Fetches recommended videos for a given id and reports to IRecommendVideoView. It signals start,
 * builds a RecommendVideoRequest, sends it through InfoManager.recommendVideo and
 * NetWorks.commonSendRequest, and forwards either the body or the ApiException. The subscribing
 * observer is tied to the view.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IRecommendVideoView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.RecommendVideoResponse;
import com.valvador.xiaoshixue.video_play.model.request.RecommendVideoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class RecommendVideoPresenter extends BasePresenter<IRecommendVideoView> {
    public RecommendVideoPresenter(IRecommendVideoView mView) {
        super(mView);
    }

    public void recommendVideo(Context mContext, String id) {
        // Start is signalled before sending, so a loading state shows even when the call later
        // fails.
        mView.get().onRecommendVideoStart();
        RecommendVideoRequest request = new RecommendVideoRequest(mContext, id);
        NetWorks.getInstance().commonSendRequest(InfoManager.recommendVideo(request))
                .subscribe(new MvpSafetyObserver<Result<RecommendVideoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RecommendVideoResponse> value) {
                        // For a non-successful Retrofit response body() is null, so the view must
                        // handle a null result.
                        mView.get().onRecommendVideoReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRecommendVideoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
