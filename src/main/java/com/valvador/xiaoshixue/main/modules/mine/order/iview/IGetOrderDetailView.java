/*
 * Callback contract for an order-list request: the presenter calls onGetOrderInfoStart first, then
 * either the parsed OrderResponse or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.iview;

import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetOrderDetailView extends IAddPresenterView {

    void onGetOrderInfoStart();

    void onGetOrderInfoReturned(OrderResponse response);

    void onGetOrderInfoError(ApiException e);

}
