/*
 * Parameters for a detail lookup that also names an album type and album id; InfoPresenter's
 * five-argument info overload builds it and sends it through InfoManager.info.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class InfoAlbumTypeRequest extends BaseRequest {

    /**
     * Expected values for type; the constructor stores any string without checking it against
     * these.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SHOW = "show";

    private String id;
    private String type;
    private String albumType;
    private String albumId;

    public InfoAlbumTypeRequest(Context context,String id, String type, String albumType, String albumId) {
        this.id = id;
        this.type = type;
        this.albumType = albumType;
        this.albumId = albumId;
    }
}
