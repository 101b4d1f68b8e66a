/*
 * Carries one audio play-time upload. The constructor sets id and times, while type stays null
 * until setType is called and has no getter, so any type value has to be set after construction.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 播放时长上传：id 音频id，times 播放到的秒数，type "add" 或 ""
 */
public class SubmitPlayTimeRequest extends BaseRequest {

    private String id;
    private String times;
    private String type;

    public SubmitPlayTimeRequest(String id, String times) {
        this.id = id;
        this.times = times;
    }

    public String getId() {
        return id;
    }

    public String getTimes() {
        return times;
    }

    public void setType(String type) {
        this.type = type;
    }
}
