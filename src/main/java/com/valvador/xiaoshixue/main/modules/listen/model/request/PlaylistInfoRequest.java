/*
 * Holds an id, a recommend marker and a type, all as strings, set once by the constructor with no
 * getters or setters; isRecommend is text here, not a boolean.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class PlaylistInfoRequest extends BaseRequest {


    /**
     * id : 999
     * isRecommend : 0
     */
    private String id;
    private String isRecommend;
    private String type;

    public PlaylistInfoRequest(String id, String isRecommend, String type) {
        this.id = id;
        this.isRecommend = isRecommend;
        this.type = type;
    }
}
