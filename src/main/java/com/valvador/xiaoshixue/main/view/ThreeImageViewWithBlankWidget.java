/*
 * A RelativeLayout pairing an image view with a blank placeholder, inflated from
 * widget_three_image_view_with_blank. setData requests the image at dimen_186 wide by dimen_154
 * high and shows the placeholder while loading. On completion it swaps the placeholder for the
 * image and reports the URL and bitmap to an optional OnLoadCompleteListener.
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

public class ThreeImageViewWithBlankWidget extends RelativeLayout {
    private ImageView mIvImage;
    private View mBlankView;

    public ThreeImageViewWithBlankWidget(Context context) {
        super(context);
        init(context);
    }

    public ThreeImageViewWithBlankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ThreeImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors route here, so mIvImage and mBlankView are found before any setData
     * call.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_three_image_view_with_blank, this);
        mIvImage = findViewById(R.id.iv_image);
        mBlankView = findViewById(R.id.blank_view);
    }

    public void setData(final String imageUrl, final OnLoadCompleteListener onLoadCompleteListener) {
        ImgLoader.INSTANCE.loadImage(imageUrl, getResources().getDimensionPixelOffset(R.dimen.dimen_186), getResources().getDimensionPixelOffset(R.dimen.dimen_154), mIvImage, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mBlankView.setVisibility(View.VISIBLE);
                // The URL is stored as a tag on the image view itself. This lets onLoadingComplete
                // tell whether a later setData has since claimed this view.
                mIvImage.setTag(R.id.iv_image, imageUrl);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // A bitmap for an outdated URL is dropped: if the tag now holds "b" but this load
                // was for "a", the image is not replaced. The placeholder is hidden and the
                // listener is called in both cases.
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
