/*
 * A single-instance Glide wrapper that loads images into an ImageView from a URL or resource id,
 * with variants for placeholders, circle crop, GIFs, rounded corners and bitmap callbacks. Each
 * request goes through Glide.with(imageView), so it follows the view's lifecycle and a newer load
 * into the same view replaces a pending one. The listener variants route through loadBitmap, which
 * reports start, success and failure and never sets the bitmap on the view itself.
 */
package com.ixtaro.lib_util.img_loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtaro.lib_util.img_loader.listener.ImageLoadListener;

/**
 * 图片加载（Glide）
 */
public enum ImgLoader {

    /**
     * Enum singleton: the one instance is created when the class is initialized.
     */
    INSTANCE;

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public void loadImage(String url, int placeholderResId, ImageView imageView) {
        // One resource serves as both the placeholder and the error image.
        loadImage(url, placeholderResId, placeholderResId, imageView);
    }

    public void loadImage(String url, int placeholderResId, int errorResId, ImageView imageView) {
        // The placeholder shows while loading, and errorResId replaces it if the load fails.
        Glide.with(imageView).load(url).placeholder(placeholderResId).error(errorResId).into(imageView);
    }

    /**
     * 只把结果交给 listener，由调用方决定是否显示到 imageView 上
     */
    public void loadImage(String url, ImageView imageView, ImageLoadListener listener) {
        loadBitmap(Glide.with(imageView).asBitmap().load(url), imageView, listener);
    }

    /**
     * 同上，按 width x height 解码
     */
    public void loadImage(String url, int width, int height, ImageView imageView, ImageLoadListener listener) {
        // override decodes to the given pixel size instead of the view's measured size.
        loadBitmap(Glide.with(imageView).asBitmap().load(url).override(width, height), imageView, listener);
    }

    public void loadCircleImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public void loadCircleImage(int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).circleCrop().into(imageView);
    }

    /**
     * Placeholder and error images are circle-cropped too, like the loaded image.
     */
    public void loadCircleImage(String url, int placeholderResId, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(placeholderResId).error(placeholderResId)
                .circleCrop().into(imageView);
    }

    public void loadGifImage(String url, ImageView imageView) {
        Glide.with(imageView).asGif().load(url).into(imageView);
    }

    /**
     * 居中裁剪后切圆角，radius 为像素
     */
    public void loadCornerImage(String url, ImageView imageView, int radius) {
        // CenterCrop runs first so corners are cut from the view-shaped image; radius is raised to
        // at least 1 because RoundedCorners rejects values below 1.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                .into(imageView);
    }

    private void loadBitmap(RequestBuilder<Bitmap> builder, ImageView imageView, final ImageLoadListener listener) {
        if (listener != null) {
            // Fires on the calling thread before the request starts.
            listener.onLoadingStarted();
        }
        // A view-bound target means a later request into the same view cancels this one, and its
        // callbacks then stop.
        builder.into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            // The bitmap stays managed by Glide and may be reused after the request is cleared, so
            // keep it only while this target is active.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadingComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // The error drawable and Glide's cause are dropped; the listener gets a
                    // generic exception.
                    listener.onLoadingFailed(new Exception("load image failed"));
                }
            }

            // Nothing to clear, because this target never puts anything on the view.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
