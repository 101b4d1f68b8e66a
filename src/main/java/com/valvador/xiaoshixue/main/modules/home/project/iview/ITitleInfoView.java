/*
 * Callbacks that a title-info screen implements: a start signal sent before the request, then
 * either the parsed response or the request's ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.project.iview;

import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ITitleInfoView extends IAddPresenterView {

    void onTitleInfoStart();

    void onTitleInfoReturned(TitleResponse titleResponse);

    void onTitleInfoError(ApiException apiException);

}
