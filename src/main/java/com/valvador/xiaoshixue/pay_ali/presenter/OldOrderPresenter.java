/*
 * Asks the server to resume payment on an existing order and reports back to the attached view.
 * requestOldOrderInfo notifies the view and builds an OldOrderRequest from the outside order id
 * and pay type. It then subscribes to PayManager's resume call through NetWorks.commonSendRequest.
 * The reply uses the same CreateOrderResponse type as order creation; its body goes to
 * onOldOrderReturned, and an ApiException to onOldOrderError.
 */
package com.valvador.xiaoshixue.pay_ali.presenter;

import com.valvador.xiaoshixue.pay_ali.iview.IOldOrderView;
import com.valvador.xiaoshixue.pay_ali.manager.PayManager;
import com.valvador.xiaoshixue.pay_ali.model.request.OldOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class OldOrderPresenter extends BasePresenter<IOldOrderView> {

    public OldOrderPresenter(IOldOrderView inAddPresenterView) {
        super(inAddPresenterView);
    }

    public void requestOldOrderInfo(String outOrderId, String payType) {
        // Sent before the request so the view hears of the start ahead of any reply.
        mView.get().onOldOrderStart();
        OldOrderRequest baseNetRequest = new OldOrderRequest(outOrderId, payType);
        NetWorks.getInstance()
                .commonSendRequest(PayManager.getOldOrderInfo(baseNetRequest))
                .subscribe(new MvpSafetyObserver<Result<CreateOrderResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CreateOrderResponse> baseResponse) {
                        mView.get().onOldOrderReturned(baseResponse.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onOldOrderError(e);
                    }

                    @Override
                    protected void onDone() {

                    }

                });
    }

}
