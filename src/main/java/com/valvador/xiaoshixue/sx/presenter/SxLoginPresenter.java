/*
 * Runs the login request and reports to an ISxLoginView. It signals start, builds an
 * SxLoginRequest from the caller's credentials and login type, and sends it through NetWorks and
 * SxManager. It then forwards the response body or the ApiException to the view.
 */
package com.valvador.xiaoshixue.sx.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.sx.iview.ISxLoginView;
import com.valvador.xiaoshixue.sx.manager.SxManager;
import com.valvador.xiaoshixue.sx.model.request.SxLoginRequest;
import com.valvador.xiaoshixue.sx.model.response.SxLoginResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 升学登录
 */

public class SxLoginPresenter extends BasePresenter<ISxLoginView> {
    public SxLoginPresenter(ISxLoginView view) {
        super(view);
    }

    public void getSxLogin(Context context, String mobile, String password,
            String code, int loginType) {
        // Called synchronously ahead of the request, so the view sees start before any result.
        mView.get().onSxAtLoginStart();
        SxLoginRequest request = new SxLoginRequest(context, mobile, password, code, loginType);
        NetWorks.getInstance().commonSendRequest(SxManager.getAtLogin(request))
                .subscribe(new MvpSafetyObserver<Result<SxLoginResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SxLoginResponse> result) {
                        // Retrofit's body() is null for an unsuccessful HTTP response, and that
                        // null reaches the view unchecked here.
                        mView.get().onSxAtLoginReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onSxAtLoginError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }
}
