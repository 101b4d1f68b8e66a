package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * Parameters for the follow-list call, built by MyFollowPresenter.
 */
public class MyFollowRequest extends BaseRequest {
    private String type;
    private String authorTel;

    /**
     * Only authorTel is set here, so type stays null.
     */
    public MyFollowRequest(Context context,String authorTel) {
        this.authorTel = authorTel;
    }
}
