/*
 * Clips everything the children draw to a rounded rectangle with a 6dp corner radius. The clip
 * path is rebuilt in onSizeChanged and applied around dispatchDraw. Only child drawing is clipped,
 * because the container's own background is drawn before that step.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 圆角容器: 子 View 按圆角裁剪
 */
public class RoundLayout extends FrameLayout {

    private static final float RADIUS_DP = 6;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp to pixels once, using the display density at construction.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        // Resetting first leaves a single rectangle at the new size instead of piling up shapes
        // from earlier sizes.
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from carrying over to drawing that happens
        // after the children.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
