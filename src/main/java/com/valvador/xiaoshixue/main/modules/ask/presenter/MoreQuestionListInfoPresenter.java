/*
 * Loads a page of further questions. The page number and size are wrapped in a
 * MoreQuestionRequest, AskManager builds the call, and NetWorks sends it. The observer passes the
 * MoreQuestionResponse or an ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IMoreQuestionListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.MoreQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MoreQuestionResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class MoreQuestionListInfoPresenter extends BasePresenter<IMoreQuestionListInfoView>
{
    public MoreQuestionListInfoPresenter(IMoreQuestionListInfoView iMoreQuestionListInfoView) {
        super(iMoreQuestionListInfoView);
    }

    /**
     * Each call requests one page; the caller keeps the paging state, since nothing here remembers
     * the last page.
     */
    public void requestMoreQuestionListInfo(int pageNumber,int pageSize) {
        mView.get().onMoreQuestionListInfoStart();
        final MoreQuestionRequest moreQuestionRequest = new MoreQuestionRequest(pageNumber,pageSize);

        Observable<Result<MoreQuestionResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getMoreQuestionListInfo(moreQuestionRequest));

        MvpSafetyObserver<Result<MoreQuestionResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<MoreQuestionResponse>>(mView) {
            // Relays the parsed body; under Retrofit, body() is null for a non-2xx status.
            @Override
            protected void onSuccess(Result<MoreQuestionResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onMoreQuestionListInfoReturned(result.response().body());
            }

            // Failures arrive as an ApiException and go straight to the view, with no retry.
            @Override
            public void onError(ApiException e) {
                mView.get().onMoreQuestionListInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };
        // Start was reported before this, so it precedes whichever callback follows.
        observable.subscribe(mvpSafetyObserver);

    }

}
