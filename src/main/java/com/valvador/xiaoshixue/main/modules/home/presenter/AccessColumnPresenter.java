/*
 * Fetches one reply from HomepageManager.getAccessColumnInfo and hands it to an IAccessColumnView.
 * requestDailyRecommendData first tells the view a load has started. It then sends a fresh
 * AccessColumnRequest built with no arguments through NetWorks. Either the response body or the
 * ApiException goes back to the same view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IAccessColumnView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.AccessColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.AccessColumnResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AccessColumnPresenter extends BasePresenter<IAccessColumnView> {
    public AccessColumnPresenter(IAccessColumnView view) {
        super(view);
    }

    public void requestDailyRecommendData() {
        // Runs before the request is built, so the view hears about the load before any result
        // callback can arrive.
        mView.get().onAccessColumnStart();
        AccessColumnRequest request = new AccessColumnRequest();
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getAccessColumnInfo(request)
        ).subscribe(new MvpSafetyObserver<Result<AccessColumnResponse>>(mView) {
            @Override
            protected void onSuccess(Result<AccessColumnResponse> result) {
                // Passes body() unchanged; Retrofit leaves it null when the HTTP status was not
                // successful.
                mView.get().onAccessColumnReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAccessColumnError(e);
            }
        });

    }
}
