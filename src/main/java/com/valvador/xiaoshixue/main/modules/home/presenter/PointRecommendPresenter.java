/*
 * Fetches recommendations for an eno string given by the caller, for an IPointRecommendView.
 * requestPointRecommend announces the start, wraps eno in a PointRecommendRequest and sends
 * HomepageManager.getPointRecommend through NetWorks. It forwards the PointRecommendResponse body
 * or the ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IPointRecommendView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.PointRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.PointRecommendResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class PointRecommendPresenter extends BasePresenter<IPointRecommendView> {

    public PointRecommendPresenter(IPointRecommendView iView) {
        super(iView);
    }

    /**
     * eno is passed to the request as given; the presenter does not inspect it.
     */
    public void requestPointRecommend(String eno) {
        mView.get().onPointRecommendStart();
        PointRecommendRequest request = new PointRecommendRequest(eno);
        NetWorks.getInstance().commonSendRequest(HomepageManager.getPointRecommend(request))
                .subscribe(new MvpSafetyObserver<Result<PointRecommendResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<PointRecommendResponse> data) {
                        // The view receives just the body of the HTTP response, not the Result
                        // wrapper.
                        mView.get().onPointRecommendReturned(data.response().body());
                    }

                    // Empty; the presenter takes no step when the stream completes.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPointRecommendError(e);
                    }
                });
    }
}
