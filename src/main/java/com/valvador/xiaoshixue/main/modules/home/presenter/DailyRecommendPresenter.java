/*
 * Loads one page of daily recommendations for an IDailyRecommendView. requestDailyRecommendData
 * signals the start and builds a DailyRecommendRequest from pageNum, pageSize and a fixed third
 * value. It sends the request via HomepageManager.getDailyRecommendData and NetWorks. The view
 * then receives the HomepageResponse body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.DailyRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DailyRecommendPresenter extends BasePresenter<IDailyRecommendView> {


    public DailyRecommendPresenter(IDailyRecommendView view) {
        super(view);
    }

    public void requestDailyRecommendData(int pageNum, int pageSize) {
        mView.get().onDailyRecommendStart();
        // Uses the same fixed literal 3.9 as its third argument on every call; only the two paging
        // values change.
        DailyRecommendRequest request = new DailyRecommendRequest(pageNum, pageSize, 3.9);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getDailyRecommendData(request)
        ).subscribe(new MvpSafetyObserver<Result<HomepageResponse>>(mView) {
            @Override
            protected void onSuccess(Result<HomepageResponse> result) {
                // Forwards body() as is; Retrofit gives null there when the HTTP status was not
                // successful.
                mView.get().onDailyRecommendReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onDailyRecommendError(e);
            }
        });

    }
}
