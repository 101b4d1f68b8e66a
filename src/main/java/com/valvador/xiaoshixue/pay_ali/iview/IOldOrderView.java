/*
 * Callbacks for resuming payment on an existing order; the success result reuses the
 * order-creation response type.
 */
package com.valvador.xiaoshixue.pay_ali.iview;

import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IOldOrderView extends IAddPresenterView {

    void onOldOrderStart();

    void onOldOrderReturned(CreateOrderResponse data);

    void onOldOrderError(ApiException e);

}
