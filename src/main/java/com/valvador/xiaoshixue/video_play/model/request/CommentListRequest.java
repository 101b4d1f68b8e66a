/*
 * Parameters for fetching one page of a resource's comments, built by CommentListPresenter and
 * handed to InfoManager.commentList.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class CommentListRequest extends BaseRequest {
    private String resourceId;
    /**
     * pageNum and pageSize are stored exactly as passed, with no range or zero check.
     */
    private int pageNum;
    private int pageSize;

    public CommentListRequest(Context mContext,String resourceId, int pageNum, int pageSize) {
        this.resourceId = resourceId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
