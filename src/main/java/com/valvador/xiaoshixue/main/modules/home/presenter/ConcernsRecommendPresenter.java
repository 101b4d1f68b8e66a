/*
 * Loads one page of recommendation data for an IConcernsRecommendView.
 * requestConcernsRecommendDate signals the start and builds a ConcernsRecommendRequest from
 * pageNum, pageSize and a fixed third value. It sends the request via
 * HomepageManager.getConcernsRecommendData and NetWorks. The view then receives either the body or
 * the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IConcernsRecommendView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.ConcernsRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class ConcernsRecommendPresenter extends BasePresenter<IConcernsRecommendView> {

    public ConcernsRecommendPresenter(IConcernsRecommendView view) {
        super(view);
    }

    public void requestConcernsRecommendDate(int pageNum, int pageSize) {
        mView.get().onConcernsRecommendStart();
        // The third argument is the literal 3.9, identical on every call; only pageNum and
        // pageSize vary between requests.
        ConcernsRecommendRequest request = new ConcernsRecommendRequest(pageNum, pageSize, 3.9);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getConcernsRecommendData(request)
        ).subscribe(new MvpSafetyObserver<Result<ConcernsRecommendResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ConcernsRecommendResponse> result) {
                // Passes body() as is; Retrofit returns null there when the HTTP status was not
                // successful.
                mView.get().onConcernsRecommendReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onConcernsRecommendError(e);
            }
        });

    }
}
