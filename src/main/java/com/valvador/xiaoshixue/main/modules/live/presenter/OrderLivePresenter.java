/*
 * Sends a live order request of a given type and reports back to the view. requestOrderLive
 * signals the start, builds an OrderLiveRequest from orderType, sends it through LiveManager and
 * NetWorks, and passes the response body or the ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.IOrderLiveView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.valvador.xiaoshixue.main.modules.live.model.request.OrderLiveRequest;
import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class OrderLivePresenter extends BasePresenter<IOrderLiveView> {

    public OrderLivePresenter(IOrderLiveView view) {
        super(view);
    }

    public void requestOrderLive(String orderType){
        // Called synchronously before the request, so the view sees the start before any result or
        // error.
        mView.get().onOrderLiveStart();

        OrderLiveRequest liveNoticeRequest = new OrderLiveRequest(orderType);

        NetWorks.getInstance().commonSendRequest(LiveManager.orderLive(liveNoticeRequest))
                .subscribe(new MvpSafetyObserver<Result<OrderLiveResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<OrderLiveResponse> response) {
                        // The body is passed without a null check, so onOrderLiveReturned must
                        // accept null.
                        mView.get().onOrderLiveReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // The view receives the ApiException itself and picks what to show.
                        mView.get().onOrderLiveError(e);
                    }
                });

    }
}
