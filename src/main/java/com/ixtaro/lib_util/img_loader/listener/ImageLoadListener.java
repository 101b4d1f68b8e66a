/*
 * Callbacks for a bitmap load: called when it starts, then either with the decoded bitmap or with
 * a failure.
 */
package com.ixtaro.lib_util.img_loader.listener;

import android.graphics.Bitmap;

/**
 * 图片加载过程的回调
 */
public interface ImageLoadListener {

    void onLoadingStarted();

    void onLoadingComplete(Bitmap bitmap);

    void onLoadingFailed(Exception e);
}
