/*
 * Callback contract for booking a live session: a start hook, a success hook with the
 * OrderLiveResponse, and a failure hook with the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IOrderLiveView extends IAddPresenterView {
    void onOrderLiveStart();

    void onOrderLiveReturned(OrderLiveResponse result);

    void onOrderLiveError(ApiException e);
}
