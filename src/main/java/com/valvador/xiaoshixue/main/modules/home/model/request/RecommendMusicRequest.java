/*
 * Request for an audio list that carries only the id it is keyed by.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取音频列表
 */
public class RecommendMusicRequest extends BaseRequest {
    private String id;
    public RecommendMusicRequest(String id){
        this.id=id;
    }
}
