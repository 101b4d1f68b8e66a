/*
 * Callbacks from SendCommentPresenter: the start callback is called before the comment is sent,
 * then either the returned callback with the body or the error callback.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.iview;

import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 发送评论
 */
public interface ISendCommentView extends IAddPresenterView {
    void onSendCommentStart();

    void onSendCommentError(ApiException e);

    void onSendCommentReturned(SendCommentResponse response);
}
