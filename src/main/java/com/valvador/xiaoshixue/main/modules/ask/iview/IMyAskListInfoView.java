/*
 * Callbacks for a view listing questions the user asked: a start hook, a MyAskResponse hook and an
 * ApiException hook.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.MyAskResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IMyAskListInfoView extends IAddPresenterView {

    void onMyAskListInfoStart();

    void onMyAskListInfoReturned(MyAskResponse response);

    void onMyAskListInfoError(ApiException e);
}
