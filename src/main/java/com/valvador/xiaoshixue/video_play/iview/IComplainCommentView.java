/*
 * Callbacks a view implements for reporting a comment: a no-argument start hook, one receiving the
 * ComplainCommentResponse, and one receiving an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IComplainCommentView extends IAddPresenterView {
    void onComplainCommentStart();

    void onComplainCommentReturned(ComplainCommentResponse response);

    void onComplainCommentError(ApiException error);
}
