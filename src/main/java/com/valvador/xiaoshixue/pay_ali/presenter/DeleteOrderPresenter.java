/*
 * Deletes an order record and reports the outcome to the attached view. requestDeleteOrder tells
 * the view it has started and wraps the order id in a DeleteOrderRequest so PayManager can append
 * it to the delete path. It then subscribes through NetWorks.commonSendRequest. The body of a
 * successful response goes to onDeleteOrderReturned and an ApiException to onDeleteOrderError.
 */
package com.valvador.xiaoshixue.pay_ali.presenter;

import com.valvador.xiaoshixue.pay_ali.iview.IDeleteOrderView;
import com.valvador.xiaoshixue.pay_ali.manager.PayManager;
import com.valvador.xiaoshixue.pay_ali.model.request.DeleteOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DeleteOrderPresenter extends BasePresenter<IDeleteOrderView> {

    public DeleteOrderPresenter(IDeleteOrderView inAddPresenterView) {
        super(inAddPresenterView);
    }

    public void requestDeleteOrder(String orderId) {
        mView.get().onDeleteOrderStart();
        DeleteOrderRequest baseNetRequest = new DeleteOrderRequest(orderId);
        NetWorks.getInstance()
                .commonSendRequest(PayManager.deleteOrder(baseNetRequest))
                .subscribe(new MvpSafetyObserver<Result<DeleteOrderResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DeleteOrderResponse> baseResponse) {
                        // Hands on the HTTP body, not the Retrofit Result wrapper.
                        mView.get().onDeleteOrderReturned(baseResponse.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDeleteOrderError(e);
                    }

                    // No cleanup when the stream ends.
                    @Override
                    protected void onDone() {

                    }

                });
    }

}
