/*
 * Fetches the home page banner data and reports each stage to an IHomepageBannerInfoView. The
 * start callback fires first, then an empty HomepageBannerRequest is sent through NetWorks. The
 * observer then forwards either the response body or the ApiException back to the view.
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

public class HomepageBannerInfoPresenter extends BasePresenter<IHomepageBannerInfoView> {

    public HomepageBannerInfoPresenter(IHomepageBannerInfoView view) {
        super(view);
    }


    public void requestHomepageBannerInfo() {
        // Called synchronously, before the request is built or sent.
        mView.get().onHomepageBannerInfoStart();

        HomepageBannerRequest request = new HomepageBannerRequest();

        NetWorks.getInstance().commonSendRequest(HomepageManager.getHomepageBannerInfo(request))
                .subscribe(new MvpSafetyObserver<Result<BannerResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<BannerResponse> bannerResponseResult) {
                        // Only the parsed body of the retrofit Result is passed on; the status
                        // code and headers are dropped here.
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
