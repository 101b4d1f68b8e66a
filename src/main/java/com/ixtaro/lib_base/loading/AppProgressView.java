/*
 * Draws a circular loading indicator made of a full background ring and a foreground arc whose
 * start and sweep both come from one animated value. init reads colours, stroke width and duration
 * from attributes and builds an endlessly repeating 1-to-450 animator. Attaching to a window
 * registers an update listener that stores the value in angle and invalidates, and onDraw turns
 * angle into an arc. Detaching cancels the animator and drops its listeners, so each attach cycle
 * runs with a single listener.
 */
package com.ixtaro.lib_base.loading;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixtaro.lib_base.R;

/**
 * 直接继承View实现的环形加载进度
 */
public class AppProgressView extends View {
    private Paint mBgPaint;
    private Paint mFgPaint;
    private RectF mRectF;
    /**
     * Latest animator value, 1 to 450, written by the update listener; onDraw derives the arc's
     * start and sweep from it.
     */
    private float angle;
    private ValueAnimator mAnimator;

    public AppProgressView(Context context) {
        this(context,null);
    }

    public AppProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public AppProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mBgPaint = new Paint();
        mFgPaint = new Paint();
        mRectF = new RectF();

        Resources resources = context.getResources();
        int defWidth = resources.getDimensionPixelSize(R.dimen.dimen_6);
        int defColor = ContextCompat.getColor(context, R.color.common_blue);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppProgressView);
        mBgPaint.setColor(typedArray.getColor(R.styleable.AppProgressView_apvBackgroundColor, 0x18000000));
        mFgPaint.setColor(typedArray.getColor(R.styleable.AppProgressView_apvProgressColor, defColor));
        int progressWidth = typedArray.getDimensionPixelSize(R.styleable.AppProgressView_apvProgressWidth, defWidth);
        int duration = typedArray.getInt(R.styleable.AppProgressView_apvDuration, 2500);
        typedArray.recycle();

        mFgPaint.setStrokeWidth(progressWidth);
        mBgPaint.setStrokeWidth(progressWidth);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setAntiAlias(true);
        mFgPaint.setStyle(Paint.Style.STROKE);

        // The range splits into a growing phase (1 to 180) and a shrinking phase (181 to 450);
        // onDraw picks the formula by which side angle is on.
        mAnimator = ValueAnimator.ofInt(1, 450);
        // Durations under 1000 ms, including zero or negative values, fall back to 2500 ms.
        mAnimator.setDuration(duration < 1000 ? 2500 : duration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate schedules the redraw that picks up the new angle.
                angle = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        mAnimator.removeAllUpdateListeners();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle;
        float sweepAngle;
        int width = getWidth();
        int height = getHeight();

        // Up to 180 the arc starts at angle and sweeps 1.5 times it, so 100 gives start 100 and
        // sweep 150, and 180 gives 180 to 450. Past 180 the sweep is negative and the arc is drawn
        // backwards from its start. 181 gives start 91 and sweep -269, ending at 182, which joins
        // the growing phase. 450 gives start 0 and sweep 0, so the arc has shrunk away when the
        // loop repeats.
        if (angle > 180) {
            startAngle = (angle + 270) % 360;
            sweepAngle = angle - 450;
        } else {
            startAngle = angle;
            sweepAngle = angle * 1.5f;
        }
        // Keeps 12 px of margin on each side of the smaller dimension; a 100 by 80 view gives
        // radius (80 - 24) / 2 = 28.
        int radius = (Math.min(width, height) - 24) / 2;
        mRectF.set(width/2f - radius, height/2f - radius, width/2f + radius, height/2f + radius);

        //画背景圆圈
        canvas.drawCircle(width/2f, height/2f, radius, mBgPaint);

        // 画弧
        canvas.save();//只对画弧进行旋转
        // Rotating by -90 about the centre moves 0 degrees from three o'clock to twelve o'clock,
        // so the arc starts at the top.
        canvas.rotate(-90, width/2f, height/2f);
        canvas.drawArc(mRectF, startAngle, sweepAngle, false, mFgPaint);
        canvas.restore();
    }

    public void startAnim(){
        mAnimator.start();
    }

    public void stopAnim(){
        // Cancels only while running, so stopping an idle view does nothing.
        if(mAnimator.isRunning()){
            mAnimator.cancel();
        }
    }
}
