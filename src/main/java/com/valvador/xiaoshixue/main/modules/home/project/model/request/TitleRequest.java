/*
 * Request object carrying the id sent when fetching title info; the id is set only through the
 * constructor.
 */
package com.valvador.xiaoshixue.main.modules.home.project.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class TitleRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public TitleRequest(String id) {
        this.id = id;
    }
}
