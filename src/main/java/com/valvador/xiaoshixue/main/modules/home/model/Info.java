/*
 * Read-only image entry with a URL and a pixel size; it has no setters, so values arrive by
 * reflection or stay null and 0.
 */
package com.valvador.xiaoshixue.main.modules.home.model;

/**
 * 图片信息，imgUrl 等字段里存的 JSON 数组的一项
 */
public class Info {
    private String fileUrl;
    private int width;
    private int height;

    public String getFileUrl() {
        return fileUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
