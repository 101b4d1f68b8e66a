/*
 * A RelativeLayout holding an image view and a blank placeholder view that covers the wait for an
 * image. setData asks the ImgLoader singleton for the URL at dimen_186 by dimen_186 and shows the
 * placeholder when loading starts. On completion it hides the placeholder, shows the image and
 * passes the URL and bitmap to an optional OnLoadCompleteListener.
 */
package com.valvador.xiaoshixue.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.ixtaro.lib_util.img_loader.listener.ImageLoadListener;

/**
 * Describe: 正方形的图片控件，图片之前有一个空白间隙view
 *
 */
public class SquareImageViewWithBlankWidget extends RelativeLayout {
    private ImageView mIvImage;
    private View mBlankView;

    public SquareImageViewWithBlankWidget(Context context) {
        super(context);
        init(context);
    }

    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this after super, so both child fields are set before setData can
     * run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_square_image_view_with_blank, this);
        mIvImage = findViewById(R.id.iv_image);
        mBlankView = findViewById(R.id.blank_view);
    }

    public void setData(final String imageUrl, final OnLoadCompleteListener onLoadCompleteListener) {
        ImgLoader.INSTANCE.loadImage(imageUrl, getResources().getDimensionPixelOffset(R.dimen.dimen_186), getResources().getDimensionPixelOffset(R.dimen.dimen_186), mIvImage, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mBlankView.setVisibility(View.VISIBLE);
                // Tagging under the iv_image key records which URL this image view last started
                // loading. The check in onLoadingComplete reads it back.
                mIvImage.setTag(R.id.iv_image, imageUrl);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // If setData was called again with another URL, the tag holds the newer URL and
                // this older bitmap is not shown. The placeholder is still hidden and the listener
                // still receives this URL.
                if (TextUtils.equals((String) mIvImage.getTag(R.id.iv_image), imageUrl)) {
                    mIvImage.setImageBitmap(bitmap);
                }
                mBlankView.setVisibility(View.GONE);
                mIvImage.setVisibility(View.VISIBLE);
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.onLoadComplete(imageUrl, bitmap);
                }
            }

            @Override
            public void onLoadingFailed(Exception e) {

            }
        });
    }
}
