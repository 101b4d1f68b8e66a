/*
 * Sends a login built from a phone number, password, code and code type. The start, returned and
 * error callbacks of a LoginView bracket each attempt. The start callback runs on the calling
 * thread before the request is created. Exactly one of the other two callbacks follows, depending
 * on how the observer is completed.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.LoginView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.LoginRequest;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView loginView) {
        super(loginView);
    }

    /**
     * codeType is packed into LoginRequest together with code. The view decides from the returned
     * body whether the login succeeded.
     */
    public void getLogin(Context context, String phone, String pass, String code, int codeType) {
        mView.get().onAtLoginStart();

        LoginRequest request = new LoginRequest(context, phone, pass, code, codeType);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.getAtLogin(request))
                .subscribe(new MvpSafetyObserver<Result<LoginResponse>>(mView) {
            @Override
            protected void onSuccess(Result<LoginResponse> value) {
                // The body reaches the view without any status check.
                mView.get().onAtLoginReturned(value.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                // Failures surface as an ApiException, and the view gets the exception itself
                // rather than a message string as in the captcha flow.
                mView.get().onAtLoginError(e);
            }
        });
    }
}
