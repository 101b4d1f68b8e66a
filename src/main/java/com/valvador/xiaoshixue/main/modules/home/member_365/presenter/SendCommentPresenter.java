/*
 * Posts a comment on a resource and reports the outcome to an ISendCommentView. It builds a
 * SendCommentRequest, which URL-encodes the text, gets the call from HomepageManager and sends it
 * through NetWorks' commonSendRequest, where an MvpSafetyObserver receives the reply.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.SendCommentRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 发送评论
 */
public class SendCommentPresenter extends BasePresenter<ISendCommentView> {

    public SendCommentPresenter(ISendCommentView view) {
        super(view);
    }

    public void sendComment(String resourceId, String type, String info) {
        // Notifies the view before sending, for example so it can show progress or block another
        // send.
        mView.get().onSendCommentStart();

        // Pass the raw text here, because the request constructor URL-encodes it.
        SendCommentRequest request = new SendCommentRequest(resourceId, type, info);
        NetWorks.getInstance().commonSendRequest(HomepageManager.sendComment(request)).subscribe(new MvpSafetyObserver<Result<SendCommentResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SendCommentResponse> result) {
                // Gives the view the response body from the Retrofit Result.
                SendCommentPresenter.this.mView.get().onSendCommentReturned(result.response().body());
            }

            // Empty, so clean-up after sending must happen in the view's returned or error
            // callback.
            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                SendCommentPresenter.this.mView.get().onSendCommentError(e);
            }
        });
    }
}
