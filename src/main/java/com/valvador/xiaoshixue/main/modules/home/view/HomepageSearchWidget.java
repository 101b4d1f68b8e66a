/*
 * Home-page search bar. It inflates its layout, paints the accent color behind it, and opens the
 * search screen when its search text is tapped.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;

/**
 * 首页搜索
 */
public class HomepageSearchWidget extends RelativeLayout {
    public HomepageSearchWidget(Context context) {
        this(context, null);
    }

    public HomepageSearchWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageSearchWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_homepage_search, this);
        setBackgroundResource(R.color.colorAccent);
        initWidget(context);
    }

    private void initWidget(Context context) {
        // Only the search_text view is clickable; taps elsewhere in the bar do nothing. The
        // constructor's context is captured to start the activity.
        findViewById(R.id.search_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageSearchActivity.start(context);
            }
        });
    }
}
