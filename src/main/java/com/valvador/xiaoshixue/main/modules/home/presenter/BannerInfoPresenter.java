/*
 * Loads homepage banner data for an IHomepageBannerInfoView. requestHomepageBannerInfo signals the
 * start, sends a new argument-free HomepageBannerRequest via HomepageManager.getHomepageBannerInfo
 * and NetWorks, and routes the outcome to the view. The outcome is the body on success or the
 * ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IHomepageBannerInfoView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.HomepageBannerRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class BannerInfoPresenter extends BasePresenter<IHomepageBannerInfoView> {
    public BannerInfoPresenter(IHomepageBannerInfoView view) {
        super(view);
    }

    public void requestHomepageBannerInfo(){
        // Notifies the view first, so any loading state is in place before the asynchronous reply.
        mView.get().onHomepageBannerInfoStart();
        HomepageBannerRequest request=new HomepageBannerRequest();
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getHomepageBannerInfo(request)
        ).subscribe(new MvpSafetyObserver<Result<BannerResponse>>(mView) {
            @Override
            protected void onSuccess(Result<BannerResponse> bannerResponseResult) {
                // Forwards body() as is; Retrofit returns null there for an unsuccessful HTTP
                // status, so the view may see null.
                mView.get().onHomepageBannerInfoReturned(bannerResponseResult.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onHomepageBannerInfoError(e);
            }
        });
    }
}
