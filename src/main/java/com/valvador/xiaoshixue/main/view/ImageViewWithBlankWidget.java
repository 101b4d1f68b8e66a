/*
 * Shows a remote image at a caller-given pixel size, with a blank placeholder of the same size
 * visible while the image loads. A caller passes width, height and url to setData, which sizes
 * both children before ImgLoader starts loading. The loader callbacks then switch which child is
 * visible. The url is stored as a tag on the image view when loading starts and is checked when
 * loading completes, so a bitmap is drawn only if it belongs to the view's latest request.
 * getMaxWidth and getMaxHeight let callers clamp a size before calling setData.
 */
package com.valvador.xiaoshixue.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.ixtaro.lib_util.img_loader.listener.ImageLoadListener;

public class ImageViewWithBlankWidget extends RelativeLayout {

    private ImageView mIvImage;
    private View mBlankView;

    public ImageViewWithBlankWidget(Context context) {
        super(context);
        this.init(context);
    }

    public ImageViewWithBlankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_image_view_with_blank, this);
        // Deferred with post because getLayoutParams belongs to the parent and is not set while
        // the constructor runs; once it runs, the widget is forced to wrap_content so it takes the
        // size setData gives its children.
        this.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = ImageViewWithBlankWidget.this.getLayoutParams();
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                ImageViewWithBlankWidget.this.setLayoutParams(layoutParams);
            }
        });
        // These lookups must follow the inflate above, which adds the layout's children into this
        // widget.
        mIvImage = findViewById(R.id.iv_image);
        mBlankView = findViewById(R.id.blank_view);
    }

    /**
     * Delegates to the inner ImageView's max height, so the limit comes from that child's own
     * settings.
     */
    public int getMaxHeight() {
        return mIvImage.getMaxHeight();
    }

    public int getMaxWidth() {
        // Screen width less the dimen_60 margin, in pixels.
        return TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_60);
    }

    public void setData(final int width, final int height, final String url, final OnLoadCompleteListener onLoadCompleteListener) {
        // Both children get the same size so the placeholder fills exactly the area the image will
        // take.
        ViewGroup.LayoutParams ivParams = mIvImage.getLayoutParams();
        ivParams.width = width;
        ivParams.height = height;
        mIvImage.setLayoutParams(ivParams);

        ViewGroup.LayoutParams blkParams = mBlankView.getLayoutParams();
        blkParams.width = width;
        blkParams.height = height;
        mBlankView.setLayoutParams(blkParams);

        ImgLoader.INSTANCE.loadImage(url, width, height, mIvImage, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mBlankView.setVisibility(VISIBLE);
                mIvImage.setVisibility(GONE);
                // Records which url this view is now waiting for; a later setData on the same view
                // overwrites it.
                mIvImage.setTag(R.id.iv_image, url);
            }

            @Override
            public void onLoadingFailed(Exception e) {
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // A completed load from an older url leaves the image unchanged, but the
                // visibility swap and listener call below still run.
                if (TextUtils.equals((String) mIvImage.getTag(R.id.iv_image), url)) {
                    mIvImage.setImageBitmap(bitmap);
                }
                mBlankView.setVisibility(GONE);
                mIvImage.setVisibility(VISIBLE);
                // The listener is optional and may be null.
                if (null != onLoadCompleteListener) {
                    onLoadCompleteListener.onLoadComplete(url, bitmap);
                }
            }
        });
    }

}
