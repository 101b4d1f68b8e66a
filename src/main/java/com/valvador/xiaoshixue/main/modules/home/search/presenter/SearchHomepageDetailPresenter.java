/*
 * Runs a paged homepage detail search for one view. requestSearchHomepageDetail reports the start
 * to the view and builds a SearchHomepageDetailRequest. It then sends the call obtained from
 * HomepageManager through NetWork and reports the outcome to the same view. The outcome goes
 * through either onSearchHomepageDetailReturned or onSearchHomepageDetailError.
 */
package com.valvador.xiaoshixue.main.modules.home.search.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchDetailView;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchHomepageDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.net.NetWork;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SearchHomepageDetailPresenter extends BasePresenter<ISearchDetailView> {
    public SearchHomepageDetailPresenter(ISearchDetailView view) {
        super(view);
    }

    public void requestSearchHomepageDetail(String keyword, int pageNum, int pageSize, String type) {
        // Start is reported before the request is built, so the view gets it before any result or
        // error for this call.
        mView.get().onSearchHomepageDetailStart();
        SearchHomepageDetailRequest searchHomepageDetailRequest = new SearchHomepageDetailRequest(keyword, pageNum, pageSize, type);
        NetWork.getInstance().commonSendRequest(HomepageManager.getSearchHomepageDetail(searchHomepageDetailRequest))
                .subscribe(new MvpSafetyObserver<Result<SearchHomepageDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SearchHomepageDetailResponse> responseResult) {
                        // The Retrofit body is passed on unchanged; Retrofit yields a null body
                        // for a non-2xx response, so the view has to handle null.
                        SearchHomepageDetailPresenter.this.mView.get().onSearchHomepageDetailReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        SearchHomepageDetailPresenter.this.mView.get().onSearchHomepageDetailError(exception);
                    }

                    // Completion adds nothing; every view update happens in onSuccess or onError.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
