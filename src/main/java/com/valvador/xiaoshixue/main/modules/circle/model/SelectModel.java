/*
 * Holds the local file paths of one chosen item, either a picture or a video with its thumbnail.
 * The constructor used decides the kind: the one-argument form sets only the picture path, the
 * two-argument form only the video and thumbnail paths. Fields not set stay null, so a null
 * picture path marks a video item until a setter changes it.
 */
package com.valvador.xiaoshixue.main.modules.circle.model;

/**
 * 类描述：保存选择的本地图片或视频路径
 */
public class SelectModel {
    /**
     * 图片路径
     */
    private String LocalPicPath;

    /**
     * 视频路径
     */
    private String LocalVideoPath;

    /**
     * 视频缩略图路径
     */
    private String LocalVideoThumbPath;

    public SelectModel(String localPicPath) {
        LocalPicPath = localPicPath;
    }

    public SelectModel(String localVideoPath, String localVideoThumbPath) {
        LocalVideoPath = localVideoPath;
        LocalVideoThumbPath = localVideoThumbPath;
    }

    public String getLocalPicPath() {
        return LocalPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        LocalPicPath = localPicPath;
    }

    public String getLocalVideoPath() {
        return LocalVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        LocalVideoPath = localVideoPath;
    }

    public String getLocalVideoThumbPath() {
        return LocalVideoThumbPath;
    }

    public void setLocalVideoThumbPath(String localVideoThumbPath) {
        LocalVideoThumbPath = localVideoThumbPath;
    }
}
