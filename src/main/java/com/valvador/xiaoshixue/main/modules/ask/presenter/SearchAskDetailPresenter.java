/*
 * Runs an ask search. The words, page, limit and sort order go into a SearchAskDetailRequest, and
 * AskManager builds the call from it. The call is sent through the search module's NetWork client
 * rather than lib_base NetWorks, and the parsed results or an ApiException are passed to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IAskSearchDetailView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.SearchAskDetailRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SearchAskDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.net.NetWork;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class SearchAskDetailPresenter extends BasePresenter<IAskSearchDetailView>
{
    public SearchAskDetailPresenter(IAskSearchDetailView iAskSearchDetailView) {
        super(iAskSearchDetailView);
    }

    /**
     * words, page, limit and sortBy are passed through unchecked; an empty or null words is not
     * filtered here.
     */
    public void requestAskSearchDetail(String words, int page, int limit, String sortBy) {
        mView.get().onAskSearchDetailStart();
        final SearchAskDetailRequest searchAskDetailRequest = new SearchAskDetailRequest(words,page,limit,sortBy);
        // NetWork here is the home search module's client, so whatever settings it holds apart
        // from NetWorks apply to this call.
        Observable<Result<SearchAskDetailResponse>> observable = NetWork.getInstance().commonSendRequest(AskManager.getAskSearchDetail(searchAskDetailRequest));

        MvpSafetyObserver<Result<SearchAskDetailResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<SearchAskDetailResponse>>(mView) {
            // Passes the body on as parsed; Retrofit gives a null body() for a non-2xx status.
            @Override
            protected void onSuccess(Result<SearchAskDetailResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onAskSearchDetailReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onAskSearchDetailError(e);
            }

            @Override
            protected void onDone() {

            }
        };
        // Start was signalled before subscribing, so it always precedes the search reply.
        observable.subscribe(mvpSafetyObserver);

    }

}
