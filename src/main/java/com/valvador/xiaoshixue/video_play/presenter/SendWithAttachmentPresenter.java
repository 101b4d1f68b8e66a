/*
 * Asks the server to email a product's attachment and reports to ISendWithAttachmentView. It
 * signals start, builds a SendWithAttachmentRequest from the product id, name and address, sends
 * it through InfoManager.sendWithAttachment and NetWorks.commonSendRequest, and forwards either
 * the body or the ApiException.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.ISendWithAttachmentView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.SendWithAttachmentResponse;
import com.valvador.xiaoshixue.video_play.model.request.SendWithAttachmentRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SendWithAttachmentPresenter extends BasePresenter<ISendWithAttachmentView> {
    public SendWithAttachmentPresenter(ISendWithAttachmentView mView) {
        super(mView);
    }

    /**
     * Each call sends a new request; nothing here blocks a second send while one is still pending.
     */
    public void sendWithAttachment(Context mContext, String productId, String name, String emailAddress) {
        mView.get().onSendWithAttachmentStart();
        SendWithAttachmentRequest request = new SendWithAttachmentRequest(mContext, productId, name, emailAddress);
        NetWorks.getInstance().commonSendRequest(InfoManager.sendWithAttachment(request))
                .subscribe(new MvpSafetyObserver<Result<SendWithAttachmentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SendWithAttachmentResponse> value) {
                        // A non-successful Retrofit response has a null body(), so the returned
                        // callback may receive null.
                        mView.get().onSendWithAttachmentReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onSendWithAttachmentError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
