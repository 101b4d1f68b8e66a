/*
 * Floating live window: being a FloatingMagnetView, it drags and snaps to an edge, and it inflates
 * its own layout and hands out the video container and close button for callers to fill and wire
 * up.
 */
package com.valvador.xiaoshixue.main.modules.live.view.floatview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvador.xiaoshixue.R;

/**
 * 直播小窗：视频容器加右上角的关闭按钮
 */
public class EnFloatingView extends FloatingMagnetView {

    private final ViewGroup mContainerLayout;
    private final ImageView mIvClose;

    public EnFloatingView(Context context) {
        super(context, null);
        // The layout must be inflated into this view before the lookups below, or findViewById
        // finds nothing and both final fields stay null.
        inflate(context, R.layout.en_floating_view, this);
        mContainerLayout = findViewById(R.id.en_floating_view_container);
        mIvClose = findViewById(R.id.en_floating_view_close);
    }

    public ImageView getIvClose() {
        return mIvClose;
    }

    public ViewGroup getContainerLayout() {
        return mContainerLayout;
    }
}
