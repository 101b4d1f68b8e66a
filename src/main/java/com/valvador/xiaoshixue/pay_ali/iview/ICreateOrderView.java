/*
 * Callbacks for order creation: a start notice sent before the request goes out, then either the
 * response body or the wrapped API error.
 */
package com.valvador.xiaoshixue.pay_ali.iview;

import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICreateOrderView extends IAddPresenterView {

    void onCreateOrderStart();

    void onCreateOrderReturned(CreateOrderResponse data);

    void onCreateOrderError(ApiException e);

}
