/*
 * Registers with an organisation name and an ID card number, and reports the start, the returned
 * body or an ApiException to an IRegisterView. onRegisterStart is called before the request object
 * exists. The shared NetWorks instance then sends the call built by LoginManager, and the
 * anonymous observer routes the result back to the view.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.IRegisterView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.RegisterRequest;
import com.valvador.xiaoshixue.login.vo.response.RegisterResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    public RegisterPresenter(IRegisterView iRegisterView) {
        super(iRegisterView);
    }

    /**
     * The three inputs go straight into RegisterRequest. This method does no validation of orgName
     * or idcard.
     */
    public void register(Context context, String orgName, String idcard) {
        mView.get().onRegisterStart();

        RegisterRequest request = new RegisterRequest(context, orgName, idcard);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.register(request))
                .subscribe(new MvpSafetyObserver<Result<RegisterResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<RegisterResponse> value) {
                        // No null or status check is made before the view receives the body.
                        mView.get().onRegisterReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Network and server failures arrive here as an ApiException, which is
                        // passed to the view whole.
                        mView.get().onRegisterError(e);
                    }
                });
    }
}
