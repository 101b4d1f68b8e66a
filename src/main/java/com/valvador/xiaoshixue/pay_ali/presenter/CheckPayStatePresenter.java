/*
 * Checks an order's payment state for either provider and reports back to the attached view. Each
 * request method first tells the view a check has started and builds a request from the out trade
 * number. It then picks the Alipay or WeChat path through PayManager and subscribes through
 * NetWorks.commonSendRequest. Both methods share the same three view callbacks, so the view can't
 * tell the providers apart from the callbacks alone.
 */
package com.valvador.xiaoshixue.pay_ali.presenter;

import com.valvador.xiaoshixue.pay_ali.iview.ICheckPayStateView;
import com.valvador.xiaoshixue.pay_ali.manager.PayManager;
import com.valvador.xiaoshixue.pay_ali.model.request.CheckPayStateRequest;
import com.valvador.xiaoshixue.pay_ali.model.response.CheckPayStateResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CheckPayStatePresenter extends BasePresenter<ICheckPayStateView> {

    public CheckPayStatePresenter(ICheckPayStateView inAddPresenterView) {
        super(inAddPresenterView);
    }

    public void requestCheckAliPayState(String outTradeNo) {
        // Called before the request is sent, so the view sees the start notice ahead of any result
        // or error.
        mView.get().onCheckPayStateStart();
        CheckPayStateRequest baseNetRequest = new CheckPayStateRequest(outTradeNo);
        NetWorks.getInstance()
                .commonSendRequest(PayManager.checkAliPayState(baseNetRequest))
                .subscribe(new MvpSafetyObserver<Result<CheckPayStateResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CheckPayStateResponse> baseResponse) {
                        // Passes only the HTTP body, the parsed CheckPayStateResponse, not the
                        // Retrofit Result wrapper.
                        mView.get().onCheckPayStateReturned(baseResponse.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCheckPayStateError(e);
                    }

                    // Left empty: no cleanup runs when the stream ends.
                    @Override
                    protected void onDone() {

                    }

                });
    }

    /**
     * Same flow as the Alipay check; only the PayManager method, and so the URL, differs.
     */
    public void requestCheckWxPayState(String outTradeNo) {
        mView.get().onCheckPayStateStart();
        CheckPayStateRequest baseNetRequest = new CheckPayStateRequest(outTradeNo);
        NetWorks.getInstance()
                .commonSendRequest(PayManager.checkWxPayState(baseNetRequest))
                .subscribe(new MvpSafetyObserver<Result<CheckPayStateResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CheckPayStateResponse> baseResponse) {
                        mView.get().onCheckPayStateReturned(baseResponse.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCheckPayStateError(e);
                    }

                    @Override
                    protected void onDone() {

                    }

                });
    }

}
