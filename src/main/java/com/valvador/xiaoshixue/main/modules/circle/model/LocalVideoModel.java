/*
 * Holds a local video's cover size, cover path and video path; only the video path can change
 * after construction.
 */
package com.valvador.xiaoshixue.main.modules.circle.model;

/**
 * 发布页本地视频：封面宽高、封面路径、视频路径（压缩后换成压缩文件）
 */
public class LocalVideoModel {

    private int width;
    private int height;
    private String thumbUrl;
    private String videoUrl;

    public LocalVideoModel(int width, int height, String thumbUrl, String videoUrl) {
        this.width = width;
        this.height = height;
        this.thumbUrl = thumbUrl;
        this.videoUrl = videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Replaces the path in place, so every holder of this object sees the new file.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
