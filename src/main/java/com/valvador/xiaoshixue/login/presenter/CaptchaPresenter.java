/*
 * Fetches a captcha, then asks the server to send a verification message for a phone number. Each
 * result goes to an ICaptchaView through a two-argument callback that carries a body and an error
 * text. getCaptcha needs no input. getSendCaptchaMsg reads the four fields filled by the setters,
 * so the caller sets telephone, validateType, point and token before calling it. Both requests go
 * through the shared NetWorks instance, and an observer built from mView receives the outcome.
 */
package com.valvador.xiaoshixue.login.presenter;

import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.login.iview.ICaptchaView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CaptchaPresenter extends BasePresenter<ICaptchaView> {

    /**
     * These fields hold request inputs between the setter calls and getSendCaptchaMsg. Any field
     * not yet set is sent as null.
     */
    private String telephone;
    private String validateType;
    private String point;
    private String token;

    public CaptchaPresenter(ICaptchaView iCaptchaView) {
        super(iCaptchaView);
    }

    /**
     * On success the view gets the captcha body and a null error. If the response or body is null,
     * the view gets a null body and a fixed error text. A network failure passes the exception's
     * display message instead.
     */
    public void getCaptcha() {
        NetWorks.getInstance()
                .commonSendRequest(LoginManager.getCaptcha())
                .subscribe(new MvpSafetyObserver<Result<CaptchaResp>>(mView) {
                    @Override
                    protected void onSuccess(Result<CaptchaResp> value) {
                        if (value.response() != null && value.response().body() != null) {
                            mView.get().onGetCaptchaReturn(value.response().body(), null);
                        } else {
                            mView.get().onGetCaptchaReturn(null, "请求出错");
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetCaptchaReturn(null, e.getDisplayMessage());
                    }
                });
    }

    /**
     * The stored fields are read when this method is called, so values set afterwards only apply
     * to the next call.
     */
    public void getSendCaptchaMsg() {
        NetWorks.getInstance()
                .commonSendRequest(LoginManager.getSendCaptchaMsg(telephone, validateType, point, token))
                .subscribe(new MvpSafetyObserver<Result<VolidCodResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<VolidCodResponse> value) {
                        // There are three outcomes. A body that reports isOK goes to the view with
                        // a null error. A body that is not OK gives a null body plus the server's
                        // msg. A missing response or body gives a null body plus a fixed failure
                        // text.
                        if (value.response() != null && value.response().body() != null) {
                            if (value.response().body().isOK()) {
                                mView.get().onGetSendCaptchaMsgReturn(value.response().body(), null);
                            } else {
                                mView.get().onGetSendCaptchaMsgReturn(null, value.response().body().msg);
                            }
                        } else {
                            mView.get().onGetSendCaptchaMsgReturn(null, "验证失败");
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetSendCaptchaMsgReturn(null, e.getDisplayMessage());
                    }
                });
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setValidateType(String validateType) {
        this.validateType = validateType;
    }

    public void setPoint(String val) {
        point = val;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
