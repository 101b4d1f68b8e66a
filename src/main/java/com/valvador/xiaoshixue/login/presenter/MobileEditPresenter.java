/*
 * Submits an account edit built from session, request and identity fields, and reports progress to
 * an IMobileEditView. Two overloads share the same flow and callbacks and differ only in the
 * request they build: the longer one also passes headImg and isAgree to MobileEditRequest. Both
 * call onMobileEditStart before building the request, then deliver either the response body or the
 * ApiException.
 */
package com.valvador.xiaoshixue.login.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.login.iview.IMobileEditView;
import com.valvador.xiaoshixue.login.manager.LoginManager;
import com.valvador.xiaoshixue.login.vo.request.MobileEditRequest;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class MobileEditPresenter extends BasePresenter<IMobileEditView> {

    public MobileEditPresenter(IMobileEditView iMobileEditView) {
        super(iMobileEditView);
    }

    /**
     * Ten String arguments follow the Context, in an order that must match the MobileEditRequest
     * constructor. Swapping two of them still compiles but sends the wrong values.
     */
    public void mobileEdit(Context context, String sessionID, String fromIp,
                           String requestNo, String phone, String msgCode,
                           String orgCode, String consumerCode, String idcard,
                           String confirmPassword, String createBy) {
        mView.get().onMobileEditStart();

        MobileEditRequest request = new MobileEditRequest(context, sessionID, fromIp, requestNo, phone, msgCode, orgCode, consumerCode, idcard, confirmPassword, createBy);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.mobileEdit(request))
                .subscribe(new MvpSafetyObserver<Result<MobileEditResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<MobileEditResponse> value) {
                        // The body is handed on without a null or status check. A non-2xx reply
                        // therefore reaches the view as the null that Retrofit's body() returns.
                        mView.get().onMobileEditReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onMobileEditError(e);
                    }
                });
    }

    /**
     * This overload runs the same flow as the shorter one, with headImg and isAgree appended. A
     * change to the callbacks has to be made in both copies.
     */
    public void mobileEdit(Context context, String sessionID, String fromIp,
                           String requestNo, String phone, String msgCode,
                           String orgCode, String consumerCode, String idcard,
                           String confirmPassword, String createBy,
                           String headImg, String isAgree) {
        mView.get().onMobileEditStart();

        MobileEditRequest request = new MobileEditRequest(context, sessionID, fromIp, requestNo, phone, msgCode, orgCode, consumerCode, idcard, confirmPassword, createBy, headImg, isAgree);

        NetWorks.getInstance()
                .commonSendRequest(LoginManager.mobileEdit(request))
                .subscribe(new MvpSafetyObserver<Result<MobileEditResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<MobileEditResponse> value) {
                        mView.get().onMobileEditReturned(value.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onMobileEditError(e);
                    }
                });
    }
}
