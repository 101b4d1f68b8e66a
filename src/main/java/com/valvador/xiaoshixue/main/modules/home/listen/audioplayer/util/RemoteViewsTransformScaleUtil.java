/*
 * Scales a bitmap with filtering to the given width and height, which must both be above 0, and
 * sets the result on one image view of a RemoteViews.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * 说明: 把图片缩放到通知栏图片控件的大小再设置，避免大图超出 RemoteViews 的传输限制
 */
public class RemoteViewsTransformScaleUtil {

    public static void handleBitmap(Bitmap bitmap, RemoteViews remoteViews, int viewId, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        remoteViews.setImageViewBitmap(viewId, scaled);
    }
}
