/*
 * Makes a ViewPager look like a deck of cards: neighbouring pages are shrunk and faded while the
 * centred page is full size and opaque. Both constructors run init, which installs the
 * transformer, keeps extra pages alive offscreen and sets the gap between pages. The transformer
 * is called for each page with its offset from the centre and sets scale and alpha from it.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.MyLogUtil;

/**
 * 卡片式ViewPager
 */
public class CardPagerView extends ViewPager {

    private float mScaleMax = -1f;

    /**
     * Starts at -1 to mean unset; the transformer replaces it with 0.5 on its first in-range call
     * and uses it as the alpha reached at offset ±1.
     */
    private float mAlphaMax = -1f;

    /**
     * These are applied only to pages beyond offset ±1; in-range scaling uses the literal 0.2,
     * which meets MIN_SCALE at ±1 only while MIN_SCALE is 0.8.
     */
    public static float MIN_SCALE = 0.8f;
    public static float MIN_ALPHA = 0.5f;

    /**
     * Three pages on each side of the current one stay attached.
     */
    private static final int DEFAULT_LIMIT = 3;

    public CardPagerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CardPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //页面转换效果
        setPageTransformer(false, new ZoomOutPageTransformer());
        //设置预加载个数，加载下一张图片
        setOffscreenPageLimit(DEFAULT_LIMIT);
        //设置页面间距
        setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.dimen_18));
    }

    class ZoomOutPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {

            // Position 0 is centred and -1/1 is one full page left/right; pages farther away are
            // already at minimum size and alpha, so they don't jump when they scroll in.
            if (position < -1 || position > 1) {
                page.setAlpha(MIN_ALPHA);
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) {

                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

                // Both branches give 1 - 0.2·|position|, e.g. -0.5 → 0.9 and ±1 → 0.8.
                if (position < 0) {
                    //page居左
                    //当前缩放比 = 1-(1-最大缩放比)*当前位置偏移量
                    float currentScale = 0.2f * position + 1;
                    page.setScaleX(currentScale);
                    page.setScaleY(currentScale);
                } else {
                    //page居右
                    //当前缩放比 = 1-(1-最大缩放比)*当前位置偏移量
                    float currentScale = 1 - 0.2f * position;
                    page.setScaleX(currentScale);
                    page.setScaleY(currentScale);
                }

                if (mAlphaMax == -1) {
                    mAlphaMax = 0.5f;
                }
                // Both branches equal 1 - (1 - mAlphaMax)·|position|, e.g. 0.5 → 1 - 0.5·0.5 =
                // 0.75, reaching 0.5 at ±1.
                float aa = position < 0 ? 1 + (1 - mAlphaMax) * position : 1 + (mAlphaMax - 1) * position;
                MyLogUtil.d("alpha===", "" + aa);
                page.setAlpha(aa);
            }
        }
    }


}
