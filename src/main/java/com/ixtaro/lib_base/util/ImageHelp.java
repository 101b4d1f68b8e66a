/*
 * Passes the url, target view and pixel radius to the shared ImgLoader, which does the actual
 * loading.
 */
package com.ixtaro.lib_base.util;

import android.content.Context;
import android.widget.ImageView;

import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * 图片加载的便捷方法
 */
public class ImageHelp {

    /**
     * 居中裁剪的圆角图，radius 为像素
     */
    public static void loadRectangleHasCorner(int radius, Context context, String url, ImageView imageView) {
        ImgLoader.INSTANCE.loadCornerImage(url, imageView, radius);
    }
}
