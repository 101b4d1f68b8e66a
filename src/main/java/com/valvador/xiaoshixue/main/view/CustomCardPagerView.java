/*
 * A subclass of CardPagerView that only forwards the two standard view constructors, so it can
 * appear in layouts under its own name.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 推广中心的卡片式ViewPager, 即 CardPagerView
 */
public class CustomCardPagerView extends CardPagerView {

    public CustomCardPagerView(@NonNull Context context) {
        super(context);
    }

    public CustomCardPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
