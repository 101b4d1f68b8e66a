/*
 * Fetches the data for the top of the recommend page for an IRecommendTopView.
 * requestRecommendTopData calls onRecommendTopStart and sends a RecommendTopRequest with no
 * arguments through HomepageManager.getRecommendTopData and NetWorks. It returns the
 * RecommendTopResponse body or the ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendTopView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendTopRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendTopResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class RecommendTopPresenter extends BasePresenter<IRecommendTopView> {


    /**
     * The view given here is kept by BasePresenter and read back through mView in each callback.
     */
    public RecommendTopPresenter(IRecommendTopView iView) {
        super(iView);
    }

    public void requestRecommendTopData() {
        // Called before the request is built, so the view can enter a loading state first.
        mView.get().onRecommendTopStart();
        RecommendTopRequest request = new RecommendTopRequest();
        NetWorks.getInstance().commonSendRequest(HomepageManager.getRecommendTopData(request))
                .subscribe(new MvpSafetyObserver<Result<RecommendTopResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RecommendTopResponse> data) {
                        mView.get().onRecommendTopReturned(data.response().body());
                    }

                    // Empty; completion is not reported separately.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRecommendTopError(e);
                    }
                });
    }
}
