package com.obdevo.lib_imagepicker.activity;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdevo.lib_imagepicker.utils.ImageLoader;

/**
 * Glide 实现的图片加载
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
