/*
 * Holds the single id sent by RecommendVideoPresenter to InfoManager.recommendVideo.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class RecommendVideoRequest extends BaseRequest {

    private String id;

    public RecommendVideoRequest(Context context,String id) {
        this.id = id;
    }
}
