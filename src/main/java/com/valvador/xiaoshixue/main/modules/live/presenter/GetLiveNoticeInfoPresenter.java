/*
 * Loads live-notice data for a view. requestLiveNoticeInfo tells the view that loading has
 * started, then sends a LiveNoticeRequest built through LiveManager using NetWorks. It reports
 * either the response body or the ApiException back to the view reference kept by BasePresenter.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.IGetLiveNoticeInfoView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.valvador.xiaoshixue.main.modules.live.model.request.LiveNoticeRequest;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetLiveNoticeInfoPresenter  extends BasePresenter<IGetLiveNoticeInfoView> {

    public GetLiveNoticeInfoPresenter(IGetLiveNoticeInfoView view) {
        super(view);
    }

    public void requestLiveNoticeInfo(String liveId){
        // The start callback runs synchronously before the request is sent, so the view is in its
        // loading state before any result or error callback can arrive.
        mView.get().onGetLiveNoticeInfoStart();
        LiveNoticeRequest liveNoticeRequest = new LiveNoticeRequest(0,Integer.MAX_VALUE,"");

        NetWorks.getInstance().commonSendRequest(LiveManager.getLiveNoticeInfo(liveNoticeRequest))
                .subscribe(new MvpSafetyObserver<Result<LiveNoticeResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<LiveNoticeResponse> response) {
                        // The body is handed over unchecked, so the view must cope with a null
                        // body, which Retrofit gives for a non-successful HTTP response.
                        mView.get().onGetLiveNoticeInfoReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // The whole ApiException is passed rather than a message, leaving the
                        // choice of text to the view.
                        mView.get().onGetLiveNoticeInfoError(e);
                    }
                });

    }
}
