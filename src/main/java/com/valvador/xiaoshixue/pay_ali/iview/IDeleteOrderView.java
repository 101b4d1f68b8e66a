/*
 * Callbacks for deleting an order record: a start notice before the request, then either the
 * response body or the wrapped API error.
 */
package com.valvador.xiaoshixue.pay_ali.iview;

import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IDeleteOrderView extends IAddPresenterView {

    void onDeleteOrderStart();

    void onDeleteOrderReturned(DeleteOrderResponse data);

    void onDeleteOrderError(ApiException e);

}
