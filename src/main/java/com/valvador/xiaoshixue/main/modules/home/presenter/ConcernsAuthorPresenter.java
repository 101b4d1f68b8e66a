/*
 * Fetches one page of author data for an IRecommendAuthorView, whose onRecommendAuthor callbacks
 * receive the results. requestConcernsAuthorData signals the start and builds a
 * ConcernsAuthorRequest from pageNum and pageSize. It sends the request through
 * HomepageManager.getConcernsAuthorData and NetWorks, then reports the body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendAuthorView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.ConcernsAuthorRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class ConcernsAuthorPresenter extends BasePresenter<IRecommendAuthorView> {


    public ConcernsAuthorPresenter(IRecommendAuthorView view) {
        super(view);
    }

    /**
     * pageNum and pageSize pass through unchecked; every call starts a separate request, so
     * overlapping calls can return in any order.
     */
    public void requestConcernsAuthorData(int pageNum, int pageSize) {
        mView.get().onRecommendAuthorStart();
        ConcernsAuthorRequest request = new ConcernsAuthorRequest(pageNum, pageSize);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getConcernsAuthorData(request)
        ).subscribe(new MvpSafetyObserver<Result<ConcernsAuthorResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ConcernsAuthorResponse> result) {
                // Forwards body() unchanged; Retrofit gives null for an unsuccessful HTTP status.
                mView.get().onRecommendAuthorReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onRecommendAuthorError(e);
            }
        });

    }
}
