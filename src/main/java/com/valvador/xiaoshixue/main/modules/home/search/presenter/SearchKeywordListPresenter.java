/*
 * Runs a paged keyword list search for one view. requestSearchKeywordList reports the start to the
 * view and builds a SearchKeywordRequest. It then sends the call obtained from HomepageManager
 * through NetWork and reports the outcome to the same view. The outcome goes through either
 * onSearchByKeywordListReturned or onSearchByKeywordListError.
 */
package com.valvador.xiaoshixue.main.modules.home.search.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchByKeywordListView;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchKeywordRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.valvador.xiaoshixue.main.modules.home.search.net.NetWork;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SearchKeywordListPresenter extends BasePresenter<ISearchByKeywordListView> {

    public SearchKeywordListPresenter(ISearchByKeywordListView view) {
        super(view);
    }

    public void requestSearchKeywordList(String keyword, int pageNum, int pageSize, String type) {
        // Start is reported before the request is built, so the view gets it before any result or
        // error for this call.
        mView.get().onSearchByKeywordListStart();
        SearchKeywordRequest searchKeywordRequest = new SearchKeywordRequest(keyword, pageNum, pageSize, type);
        NetWork.getInstance().commonSendRequest(HomepageManager.getSearchKeywordList(searchKeywordRequest))
                .subscribe(new MvpSafetyObserver<Result<SearchKeywordResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SearchKeywordResponse> responseResult) {
                        // The Retrofit body is forwarded as is and is null for a non-2xx response,
                        // so the view must allow a null argument.
                        SearchKeywordListPresenter.this.mView.get().onSearchByKeywordListReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        SearchKeywordListPresenter.this.mView.get().onSearchByKeywordListError(exception);
                    }

                    // Nothing happens on completion; the view only hears about the result or the
                    // error.
                    @Override
                    protected void onDone() {

                    }
                });
    }


}
