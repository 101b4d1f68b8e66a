/*
 * Sends a comment on a question to the server and reports the outcome to an ISendAskCommentView.
 * sendAskComment first tells the view it has started. It then wraps the three arguments in a
 * SendAskCommentRequest and subscribes to the call from AskManager.addAskComment, sent through
 * NetWorks. The reply body goes to onSendAskCommentReturned and an ApiException goes to
 * onSendAskCommentError.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.ISendAskCommentView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.SendAskCommentRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SendAskCommentResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SendAskCommentPresenter extends BasePresenter<ISendAskCommentView> {


    public SendAskCommentPresenter(ISendAskCommentView view) {
        super(view);
    }


    public void sendAskComment(String questionId, String commentId, String commentContent) {
        mView.get().onSendAskCommentStart();
        SendAskCommentRequest request = new SendAskCommentRequest(questionId, commentId, commentContent);
        NetWorks.getInstance().commonSendRequest(AskManager.addAskComment(request)).subscribe(new MvpSafetyObserver<Result<SendAskCommentResponse>>
                (mView) {
            @Override
            protected void onSuccess(Result<SendAskCommentResponse> response) {
                // Response.body() is null for a non-2xx reply, so the view can receive null here.
                mView.get().onSendAskCommentReturned(response.response().body());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onSendAskCommentError(ex);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
