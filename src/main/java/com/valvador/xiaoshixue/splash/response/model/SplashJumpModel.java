/*
 * A mutable holder for the six jump fields, with a getter and a setter for each and no other
 * logic. Every field starts as null, so any field that is never set reads back as null.
 */
package com.valvador.xiaoshixue.splash.response.model;

/**
 * 点击闪屏后保存的跳转参数, 由首页读取后跳转
 */
public class SplashJumpModel {

    private String linkType;
    private String resourceType;
    private String resourceId;
    private String mode;
    private String streamId;
    private String roomStatus;

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }
}
