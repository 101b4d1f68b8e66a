/*
 * Fetches one page of orders for a view. It tells the view that loading started, builds an
 * OrderRequest, and sends MineManager's call through NetWorks. It then forwards either the
 * response body or the ApiException back to the view. The view is always reached through
 * mView.get(), and the same mView is handed to the observer.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.presenter;

import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.order.iview.IGetOrderDetailView;
import com.valvador.xiaoshixue.main.modules.mine.order.model.request.OrderRequest;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class OrderInfoPresenter extends BasePresenter<IGetOrderDetailView> {

    public OrderInfoPresenter(IGetOrderDetailView iView) {
        super(iView);
    }

    public void requestOrderInfo(final int type, int pageNum, int pageSize) {
        // Runs synchronously before the request is even built, so it comes before the success or
        // error callback.
        mView.get().onGetOrderInfoStart();
        OrderRequest request = new OrderRequest(type, pageNum, pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.getOrderInfo(request))
                .subscribe(new MvpSafetyObserver<Result<OrderResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<OrderResponse> orderResponse) {
                        // A failed request or a non-2xx response goes to onError instead, so a
                        // body is here.
                        mView.get().onGetOrderInfoReturned(orderResponse.response().body());
                    }

                    // Nothing to finish here, because both the success path and the error path
                    // already notify the view.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetOrderInfoError(e);
                    }
                });
    }

}
