/*
 * Submits a new password and its repetition, and reports the start, the returned body or an
 * ApiException to an IUpdateMobilePassView. Both values are passed to UpdateMobilePassRequest
 * exactly as given, and this class never compares them with each other.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.IUpdateMobilePassView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.UpdateMobilePassRequest;
import com.valvador.xiaoshixue.login.vo.response.UpdateMobilePassResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class UpdateMobilePassPresenter extends BasePresenter<IUpdateMobilePassView> {

    public UpdateMobilePassPresenter(IUpdateMobilePassView iUpdateMobilePassView) {
        super(iUpdateMobilePassView);
    }

    /**
     * onUpdateMobilePassStart runs on the calling thread before the request is built, so the view
     * is told before any network work begins.
     */
    public void updateMobilePass(Context context, String newpas, String repas) {
        mView.get().onUpdateMobilePassStart();

        UpdateMobilePassRequest request = new UpdateMobilePassRequest(context, newpas, repas);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.updateMobilePass(request))
                .subscribe(new MvpSafetyObserver<Result<UpdateMobilePassResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<UpdateMobilePassResponse> value) {
                        // The body goes to the view unchecked, so the view has to read success or
                        // failure from its contents.
                        mView.get().onUpdateMobilePassReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onUpdateMobilePassError(e);
                    }
                });
    }
}
