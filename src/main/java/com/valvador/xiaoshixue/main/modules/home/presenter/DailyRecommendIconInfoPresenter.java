/*
 * Fetches icon data for an IDailyRecommendIconInfoView in one request.
 * requestDailyRecommendIconInfo signals the start and builds a DailyRecommendIconInfoRequest with
 * fixed arguments. It sends the request via HomepageManager.dailyRecommendIconInfo and NetWorks,
 * then passes the body or the ApiException back to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendIconInfoView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.DailyRecommendIconInfoRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DailyRecommendIconInfoPresenter extends BasePresenter<IDailyRecommendIconInfoView> {
    public DailyRecommendIconInfoPresenter(IDailyRecommendIconInfoView view) {
        super(view);
    }

    public void requestDailyRecommendIconInfo() {
        mView.get().onDailyRecommendIconInfoStart();
        // The arguments are the fixed text "0", page 1 and a page size of Integer.MAX_VALUE
        // (2147483647), so this presenter asks for a single page and has no call that requests a
        // second one.
        DailyRecommendIconInfoRequest request = new DailyRecommendIconInfoRequest("0", 1, Integer.MAX_VALUE);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.dailyRecommendIconInfo(request)
        ).subscribe(new MvpSafetyObserver<Result<DailyRecommendIconInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<DailyRecommendIconInfoResponse> result) {
                // Hands over body() unchanged, which Retrofit leaves null for a non-successful
                // HTTP status.
                mView.get().onDailyRecommendIconInfoReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onDailyRecommendIconInfoError(e);
            }
        });

    }
}
