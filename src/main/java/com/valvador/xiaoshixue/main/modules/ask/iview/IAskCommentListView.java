/*
 * Callbacks for a view listing the comments under an answer: it is told when loading starts and is
 * handed either the AskCommentListResponse or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.AskCommentListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 问题详情页的评论列表
 */
public interface IAskCommentListView extends IAddPresenterView {
    void onAskCommentListStart();

    void onAskCommentListReturned(AskCommentListResponse response);

    void onAskCommentListError(ApiException e);
}
