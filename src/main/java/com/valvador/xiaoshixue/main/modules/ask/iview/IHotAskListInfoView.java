/*
 * Callbacks for a view loading the hot-question list: a start hook, a HotAskResponse hook and an
 * ApiException hook.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.HotAskResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IHotAskListInfoView extends IAddPresenterView {

    void onHotAskListInfoStart();

    void onHotAskListInfoReturned(HotAskResponse response);

    void onHotAskListInfoError(ApiException e);
}
