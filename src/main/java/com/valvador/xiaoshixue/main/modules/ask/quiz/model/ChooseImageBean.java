/*
 * Holds an image's remote url with its pixel size. The size is either set later through setters or
 * measured from a local file at construction.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import android.graphics.BitmapFactory;

/**
 * 一张插入编辑器的图片：urlPath 为上传后的地址，宽高取自上传前的本地文件
 */
public class ChooseImageBean {

    private String urlPath;
    private int width;
    private int height;

    public ChooseImageBean(String urlPath) {
        this.urlPath = urlPath;
    }

    /**
     * 本地文件上传后会被删除，所以宽高在这里就读出来
     */
    public ChooseImageBean(String path, String urlPath) {
        this.urlPath = urlPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the file header, so no pixel memory is allocated just to read the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the file, so
        // clamping turns a failed read into 0 by 0 instead of a negative size.
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getUrlPath() {
        return urlPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
