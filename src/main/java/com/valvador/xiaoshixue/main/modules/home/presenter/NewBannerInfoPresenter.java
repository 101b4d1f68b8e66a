/*
 * Fetches home-page banner data for an INewBannerInfoView. requestNewBannerInfo notifies the view
 * and builds a HomepageBannerRequest with no arguments. It sends HomepageManager.getNewBannerInfo
 * through NetWorks and forwards the BannerResponse body on success or the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.INewBannerInfoView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.HomepageBannerRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

//获取 首页banner
public class NewBannerInfoPresenter extends BasePresenter<INewBannerInfoView> {

    public NewBannerInfoPresenter(INewBannerInfoView iView) {
        super(iView);
    }

    public void requestNewBannerInfo() {
        mView.get().onNewBannerInfoStart();
        // The request carries no caller input, so callers cannot vary what is asked for.
        HomepageBannerRequest request = new HomepageBannerRequest();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getNewBannerInfo(request))
                .subscribe(new MvpSafetyObserver<Result<BannerResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<BannerResponse> data) {
                        // Only the body is passed on; the HTTP status and headers held in the
                        // Result are not given to the view.
                        mView.get().onNewBannerInfoReturned(data.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // Errors reach the view here instead of through onNewBannerInfoReturned.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onNewBannerInfoError(e);
                    }
                });
    }
}
