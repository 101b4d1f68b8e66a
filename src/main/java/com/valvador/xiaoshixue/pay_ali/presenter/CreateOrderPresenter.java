/*
 * Creates an order and reports the result to the attached view. requestCreateOrderInfo notifies
 * the view first and packs its four arguments into a CreateOrderRequest. It then subscribes,
 * through NetWorks.commonSendRequest, to the observable PayManager returns for that request.
 * Success hands the response body to onCreateOrderReturned; an ApiException goes to
 * onCreateOrderError.
 */
package com.valvador.xiaoshixue.pay_ali.presenter;

import com.valvador.xiaoshixue.pay_ali.iview.ICreateOrderView;
import com.valvador.xiaoshixue.pay_ali.manager.PayManager;
import com.valvador.xiaoshixue.pay_ali.model.request.CreateOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CreateOrderPresenter extends BasePresenter<ICreateOrderView> {

    public CreateOrderPresenter(ICreateOrderView inAddPresenterView) {
        super(inAddPresenterView);
    }

    public void requestCreateOrderInfo(int number, String payType, String productId, String productType) {
        // The start notice precedes the request so the view gets it before any result or error.
        mView.get().onCreateOrderStart();
        CreateOrderRequest baseNetRequest = new CreateOrderRequest(number, payType, productId, productType);
        NetWorks.getInstance()
                .commonSendRequest(PayManager.getCreateOrderInfo(baseNetRequest))
                .subscribe(new MvpSafetyObserver<Result<CreateOrderResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CreateOrderResponse> baseResponse) {
                        // Unwraps the Retrofit Result to its HTTP body before handing it on.
                        mView.get().onCreateOrderReturned(baseResponse.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCreateOrderError(e);
                    }

                    // Nothing to do when the stream ends.
                    @Override
                    protected void onDone() {

                    }

                });
    }

}
