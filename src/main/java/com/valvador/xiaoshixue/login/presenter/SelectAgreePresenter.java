/*
 * Sends the user's agreement choice and reports the outcome through an ISelectAgreeView. The
 * callbacks used carry register names: onRegisterStart, onRegisterReturned and onRegisterError.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.ISelectAgreeView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.SelectAgreeRequest;
import com.valvador.xiaoshixue.login.vo.response.SelectAgreeResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class SelectAgreePresenter extends BasePresenter<ISelectAgreeView> {

    public SelectAgreePresenter(ISelectAgreeView iSelectAgreeView) {
        super(iSelectAgreeView);
    }

    /**
     * isAgree is passed as a String into SelectAgreeRequest. The start callback fires before the
     * request is built and sent.
     */
    public void selectAgree(Context context, String isAgree) {
        mView.get().onRegisterStart();

        SelectAgreeRequest request = new SelectAgreeRequest(context, isAgree);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.selectAgree(request))
                .subscribe(new MvpSafetyObserver<Result<SelectAgreeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SelectAgreeResponse> value) {
                        // The argument passed to onRegisterReturned is a SelectAgreeResponse body,
                        // handed on without a null or status check.
                        mView.get().onRegisterReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRegisterError(e);
                    }
                });
    }
}
