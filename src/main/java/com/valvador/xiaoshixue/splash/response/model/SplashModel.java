/*
 * Describes one cached splash image. The id, size and remote url are fixed by the constructor, and
 * the local path is added later.
 */
package com.valvador.xiaoshixue.splash.response.model;

/**
 * 本地缓存的闪屏图片信息, 以 json 存于 SplashLocalPathSp
 */
public class SplashModel {

    private String id;
    private String width;
    private String height;
    private String url;
    /* 下载后的本地路径 */
    private String localPath;

    /**
     * localPath is not set here and stays null until setLocalPath is called.
     */
    public SplashModel(String id, String width, String height, String url) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
