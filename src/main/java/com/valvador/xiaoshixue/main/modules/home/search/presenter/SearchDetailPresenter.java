/*
 * Drives the search detail screen. Each call first tells the view that loading has started, then
 * builds a request and sends it through the NetWork singleton. The parsed body or the error is
 * then reported back to the view. The view is held by the base presenter and read through
 * mView.get() in each step.
 */
package com.valvador.xiaoshixue.main.modules.home.search.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchDetailView;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.net.NetWork;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * description:搜索详情的Presenter
 */
public class SearchDetailPresenter extends BasePresenter<ISearchDetailView> {
    public SearchDetailPresenter(ISearchDetailView view) {
        super(view);
    }

    /**
     * 请求搜索详情数据的方法
     */
    public void requestSearchDetail(String keyWord, int pageNum, int pageSize) {
        // Start is signalled before the request is sent, so the view can show loading first.
        mView.get().onSearchHomepageDetailStart();
        SearchDetailRequest request = new SearchDetailRequest(keyWord, pageNum, pageSize);
        NetWork.getInstance().commonSendRequest(HomepageManager.getSearchDetail(request)).subscribe(
                new MvpSafetyObserver<Result<SearchHomepageDetailResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SearchHomepageDetailResponse> integerResult) {                  //成功的回调
                // Passes the body of the Retrofit response, which is null for a non-success HTTP
                // status.
                mView.get().onSearchHomepageDetailReturned(integerResult.response().body());
            }

            @Override
            public void onError(ApiException e) {                                           //错误后的回调
                // Failures arrive as an ApiException and are handed to the view unchanged.
                mView.get().onSearchHomepageDetailError(e);
            }

            @Override
            protected void onDone() {                                                          //完成后的回调

            }
        });
    }
}
