/*
 * Callbacks for a view that posts a comment: a start hook, a hook taking SendAskCommentResponse,
 * and a hook taking an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.SendAskCommentResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISendAskCommentView extends IAddPresenterView {
    void onSendAskCommentStart();

    void onSendAskCommentReturned(SendAskCommentResponse response);

    void onSendAskCommentError(ApiException e);
}
