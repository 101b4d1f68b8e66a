/*
 * Holds the item id and type for the album-image detail request, both set once in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class AlbumImageRequest extends BaseRequest {

    private String id;
    private String type;

    public AlbumImageRequest(String id,String type) {
        this.id = id;
        this.type = type;
    }


}
