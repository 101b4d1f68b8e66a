/*
 * View contract for loading another person's question list: a hook at the start, one carrying the
 * OtherPeopleQuestionResponse, and one carrying the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 别人的问答列表信息
 */
public interface IAskListInfoView extends IAddPresenterView {
    public void onAskListInfoStart();

    public void onAskListInfoReturned(OtherPeopleQuestionResponse response);

    public void onAskListInfoError(ApiException e);

}
