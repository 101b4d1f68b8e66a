/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves here.
 * The code only calls setupWithViewPager, so it hands on to Material's TabLayout, which
 * builds one tab per page title and keeps tabs and pager in step.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
