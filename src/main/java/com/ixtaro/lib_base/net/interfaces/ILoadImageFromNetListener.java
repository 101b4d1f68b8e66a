package com.ixtaro.lib_base.net.interfaces;

import android.graphics.Bitmap;

/**
 * Callbacks for loading an image from the network. A failure carries neither the path nor a cause.
 */
public interface ILoadImageFromNetListener {
    /**
     * 图片加载成功
     *
     * @param originalPath 原始图片路径
     * @param bitmap
     */
    void onLoaded(String originalPath, Bitmap bitmap);

    /**
     * 图片加载失败
     */
    void onLoadedFailed();
}
