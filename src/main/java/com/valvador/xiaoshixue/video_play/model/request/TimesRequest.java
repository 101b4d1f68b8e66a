/*
 * Holds a resource id and a playback position in seconds, both strings, as private fields that
 * BaseRequest turns into request parameters named id and times.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 播放记录：id 资源id，times 播放到的秒数
 */
public class TimesRequest extends BaseRequest {

    private String id;
    private String times;

    public TimesRequest(Context context, String id, String times) {
        this.id = id;
        this.times = times;
    }
}
