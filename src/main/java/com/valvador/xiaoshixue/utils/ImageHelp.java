/*
 * Extends the base ImageHelp with a circle-crop loader that hands the url and the target view to
 * ImgLoader.INSTANCE.
 */
package com.valvador.xiaoshixue.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * 图片加载的便捷方法；圆角图沿用 lib_base 的 ImageHelp.loadRectangleHasCorner
 */
public class ImageHelp extends com.ixtaro.lib_base.util.ImageHelp {

    /**
     * 圆形图（头像）
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        ImgLoader.INSTANCE.loadCircleImage(url, imageView);
    }
}
