/*
 * Asks the server to send an SMS code to a phone number for a given code type. The start, the
 * returned body or an ApiException is reported to an ISendCodeSmsView.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.ISendCodeSmsView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.SendCodeSmsRequest;
import com.valvador.xiaoshixue.login.vo.response.SendCodeSmsResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SendCodeSmsPresenter extends BasePresenter<ISendCodeSmsView> {

    public SendCodeSmsPresenter(ISendCodeSmsView iSendCodeSmsView) {
        super(iSendCodeSmsView);
    }

    /**
     * codeType is forwarded unchanged into SendCodeSmsRequest. Nothing here limits repeated calls,
     * so each call starts a new request and a new start callback.
     */
    public void sendCodeSms(Context context, String phone, int codeType) {
        mView.get().onSendCodeSmsStart();

        SendCodeSmsRequest request = new SendCodeSmsRequest(context, phone, codeType);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.sendCodeSms(request))
                .subscribe(new MvpSafetyObserver<Result<SendCodeSmsResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SendCodeSmsResponse> value) {
                // The body is passed on unchecked, and Retrofit's body() is null on a non-2xx
                // reply.
                mView.get().onSendCodeSmsReturned(value.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSendCodeSmsError(e);
            }
        });
    }
}
