/*
 * Plain holder for one media file: its path, MIME type, folder name and duration, with isVideo
 * judged from the MIME type.
 */
package com.ixtaro.common.beans;

/**
 * 媒体文件（图片或视频）
 */
public class MediaFile {

    private String path;
    private String mime;
    private String folderName;
    private long duration;// 视频时长，毫秒

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVideo() {
        // A null MIME type counts as not a video; "video/mp4" passes the prefix check and
        // "image/jpeg" does not.
        return mime != null && mime.startsWith("video");
    }
}
