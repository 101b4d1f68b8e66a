/*
 * Callbacks a payment-state presenter drives: a start notice before the request, then either the
 * response body or the wrapped API error.
 */
package com.valvador.xiaoshixue.pay_ali.iview;

import com.valvador.xiaoshixue.pay_ali.model.response.CheckPayStateResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICheckPayStateView extends IAddPresenterView {

    void onCheckPayStateStart();

    void onCheckPayStateReturned(CheckPayStateResponse data);

    void onCheckPayStateError(ApiException e);

}
