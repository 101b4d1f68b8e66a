/*
 * Declares a Serializable contract for loading images and preview images into an ImageView from a
 * path, and for clearing the memory cache.
 */
package com.obdevo.lib_imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void loadImage(ImageView imageView, String path);

    void loadPreImage(ImageView imageView, String path);

    void clearMemoryCache();

}
