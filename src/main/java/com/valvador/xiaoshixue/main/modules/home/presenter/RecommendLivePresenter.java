/*
 * Requests the recommended live list for an IRecommendLiveView. Unlike the home presenters beside
 * it, it calls LiveManager from the live module rather than HomepageManager. The flow is otherwise
 * the same: a start callback, a RecommendLiveRequest with no arguments sent through NetWorks, then
 * the RecommendLiveResponse body or the ApiException handed to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendLiveView;
import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendLiveRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

//推荐 操作
public class RecommendLivePresenter extends BasePresenter<IRecommendLiveView> {

    public RecommendLivePresenter(IRecommendLiveView iView) {
        super(iView);
    }

    public void requestRecommendLive() {
        mView.get().onRecommendLiveStart();
        RecommendLiveRequest request = new RecommendLiveRequest();
        // The call object comes from LiveManager.getRecommendLive; NetWorks.commonSendRequest
        // wraps it and returns the stream subscribed below.
        NetWorks.getInstance().commonSendRequest(LiveManager.getRecommendLive(request))
                .subscribe(new MvpSafetyObserver<Result<RecommendLiveResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RecommendLiveResponse> data) {
                        mView.get().onRecommendLiveReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // Failures are forwarded unchanged as ApiException.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRecommendLiveError(e);
                    }
                });

    }
}
