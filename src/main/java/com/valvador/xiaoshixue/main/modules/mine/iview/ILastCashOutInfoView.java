/*
 * Callbacks for a query of the latest cash-out details, with a start hook, a
 * LastCashOutInfoResponse on success and an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.LastCashOutInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILastCashOutInfoView extends IAddPresenterView {

    public void onLastCashOutInfoStart();

    public void onLastCashOutInfoReturn(LastCashOutInfoResponse response);

    public void onLastCashOutInfoError(ApiException e);
}
