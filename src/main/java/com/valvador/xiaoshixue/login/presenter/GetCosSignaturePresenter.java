/*
 * Requests a signature for a token and a command, and tells an IGetCosSignatureView when the
 * request starts and whether it returned or failed. The start callback is called directly, before
 * the request object is built, so the view hears of the attempt even when the call later errors.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.IGetCosSignatureView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.GetCosSignatureRequest;
import com.valvador.xiaoshixue.login.vo.response.GetCosSignatureResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetCosSignaturePresenter extends BasePresenter<IGetCosSignatureView> {

    public GetCosSignaturePresenter(IGetCosSignatureView iGetCosSignatureView) {
        super(iGetCosSignatureView);
    }

    /**
     * context, token and cmd are wrapped in a GetCosSignatureRequest. LoginManager turns that
     * request into the call sent through the shared NetWorks instance.
     */
    public void getCosSignature(Context context, String token, String cmd) {
        mView.get().onGetCosSignatureStart();

        GetCosSignatureRequest request = new GetCosSignatureRequest(context, token, cmd);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.getCosSignature(request))
                .subscribe(new MvpSafetyObserver<Result<GetCosSignatureResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetCosSignatureResponse> value) {
                        // The body goes to the view without a check on the response status. For a
                        // non-2xx reply, Retrofit's body() is null, so the view can receive null
                        // here.
                        mView.get().onGetCosSignatureReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetCosSignatureError(e);
                    }
                });
    }
}
