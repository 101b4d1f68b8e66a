/*
 * Parameters for reporting a comment: the comment's id and the complaint text, built by
 * ComplainCommentPresenter for InfoManager.complainComment.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class ComplainCommentRequest extends BaseRequest {

    private String commentId;
    private String info;

    public ComplainCommentRequest(Context context,String commentId, String info) {
        this.commentId = commentId;
        this.info = info;
    }
}
