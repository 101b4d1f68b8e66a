/*
 * Request that carries a single id, stored unchanged from the constructor.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class VideoListRequest extends BaseRequest {

    private String id;

    public VideoListRequest(Context context,String id) {
        this.id = id;
    }
}
