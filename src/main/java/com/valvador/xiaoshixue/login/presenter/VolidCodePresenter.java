/*
 * Checks a code for a phone number, and reports the start, the returned body or an ApiException to
 * an IVoLidCodeView. It uses the same VolidCodResponse type as CaptchaPresenter.getSendCaptchaMsg.
 * Unlike that method, it passes the body on without checking isOK.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.IVoLidCodeView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.VolidCodRequest;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class VolidCodePresenter extends BasePresenter<IVoLidCodeView> {

    public VolidCodePresenter(IVoLidCodeView iVoLidCodeView) {
        super(iVoLidCodeView);
    }

    /**
     * hpType is an int, forwarded unchanged into VolidCodRequest together with phone and
     * volidCode.
     */
    public void volidCod(Context context, String phone, String volidCode, int hpType) {
        mView.get().onVoLidCodeStart();

        VolidCodRequest request = new VolidCodRequest(context, phone, volidCode, hpType);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.volidCod(request))
                .subscribe(new MvpSafetyObserver<Result<VolidCodResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<VolidCodResponse> value) {
                        mView.get().onVoLidCodeReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach the view as the ApiException itself rather than a display
                        // string.
                        mView.get().onVoLidCodeError(e);
                    }
                });
    }
}
