/*
 * Callbacks for loading more waiting questions; they take the same WaitAskResponse type as the
 * other waiting-question view, plus start and ApiException hooks.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IWaitAskMoreInfoView extends IAddPresenterView {
    void onWaitAskMoreInfoStart();

    void onWaitAskMoreInfoReturned(WaitAskResponse response);

    void onWaitAskMoreInfoError(ApiException e);
}
