package com.valvador.xiaoshixue.RichEditText.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvador.xiaoshixue.RichEditText.view.RichEditText;

/**
 * html 中的图片：先给一个占位，网络图片加载完后按输入框宽度缩放并刷新文字
 */
public class RichEditImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final RichEditText mRichEditText;

    public RichEditImageGetter(Context context, RichEditText richEditText) {
        mContext = context;
        mRichEditText = richEditText;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        int width = getMaxWidth();
        urlDrawable.setBounds(0, 0, width, width / 2);
        Glide.with(mContext).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int maxWidth = getMaxWidth();
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                if (w <= 0 || h <= 0) {
                    w = maxWidth;
                    h = maxWidth / 2;
                } else if (w > maxWidth) {
                    h = h * maxWidth / w;
                    w = maxWidth;
                }
                resource.setBounds(0, 0, w, h);
                urlDrawable.setDrawable(resource);
                urlDrawable.setBounds(0, 0, w, h);
                // 重新设置文字，让图片所在的行按新的高度排版
                mRichEditText.setText(mRichEditText.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    private int getMaxWidth() {
        int width = mRichEditText.getWidth() - mRichEditText.getPaddingLeft() - mRichEditText.getPaddingRight();
        if (width <= 0) {
            width = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        }
        return width;
    }

    /**
     * 加载前画灰色占位，加载后画图片
     */
    private static class UrlDrawable extends Drawable {
        private Drawable mDrawable = new ColorDrawable(Color.LTGRAY);

        void setDrawable(Drawable drawable) {
            mDrawable = drawable;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            mDrawable.setBounds(bounds);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            mDrawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            mDrawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mDrawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
