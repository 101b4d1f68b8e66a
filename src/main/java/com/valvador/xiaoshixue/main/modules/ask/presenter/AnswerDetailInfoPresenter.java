/*
 * Fetches the detail of one answer for a view. It signals start, wraps the answer id in an
 * AnswerDetailRequest and has AskManager build the call from it. The shared NetWorks client sends
 * that call, and an MvpSafetyObserver relays either the parsed body or the ApiException back to
 * the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IAnswerDetailInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.AnswerDetailRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerDetailResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class AnswerDetailInfoPresenter extends BasePresenter<IAnswerDetailInfoView>
{
    public AnswerDetailInfoPresenter(IAnswerDetailInfoView iAnswerDetailInfoView) {
        super(iAnswerDetailInfoView);
    }

    public void requestAnswerDetailInfo(final String answerId)
    {
        // Start is signalled before subscribing, so it always comes ahead of this call's returned
        // or error callback.
        mView.get().onAnswerDetailInfoStart();
        final AnswerDetailRequest answerDetailRequest = new AnswerDetailRequest(answerId);
        Observable<Result<AnswerDetailResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getAnswerDetailInfo(answerDetailRequest));

        MvpSafetyObserver<Result<AnswerDetailResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<AnswerDetailResponse>>(mView) {
            // Hands the view the deserialized body; with Retrofit, body() is null for a non-2xx
            // reply.
            @Override
            protected void onSuccess(Result<AnswerDetailResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onAnswerDetailInfoReturned(result.response().body());
            }

            // Failures arrive as an ApiException and go straight to the view, with no retry here.
            @Override
            public void onError(ApiException e) {
                mView.get().onAnswerDetailInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };
        // The observer is bound to the same mView reference that every callback reads.
        observable.subscribe(mvpSafetyObserver);

    }

}
