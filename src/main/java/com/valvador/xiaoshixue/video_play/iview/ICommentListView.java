/*
 * Callbacks a view implements for the comment-list call: one with no arguments, one taking the
 * CommentListResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICommentListView extends IAddPresenterView {
    void onCommentListStart();

    void onCommentListReturned(CommentListResponse response);

    void onCommentListError(ApiException error);
}
