/*
 * Parameters for a content detail lookup by id and type, with an optional album id. InfoPresenter
 * and ShowInfoPresenter build it and pass it to InfoManager.info or showInfo.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class InfoRequest extends BaseRequest {

    /**
     * Expected values for type; nothing in this class enforces them.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SHOW = "show";

    private String id;
    private String type;
    private String albumId;

    /**
     * With this constructor albumId keeps its default of null.
     */
    public InfoRequest(Context context,String id, String type) {
        this.id = id;
        this.type = type;
    }

    public InfoRequest(Context context,String id, String type, String albumId) {
        this.id = id;
        this.type = type;
        this.albumId = albumId;
    }
}
