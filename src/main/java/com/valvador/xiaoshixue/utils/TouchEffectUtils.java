/*
 * Gives a view a pressed look by lowering its alpha from an OnTouchListener.
 */
package com.valvador.xiaoshixue.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下变半透明、抬起或取消时恢复的点击效果；不消费事件，点击照常触发
 */
public class TouchEffectUtils {

    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchEffect(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // A view holds one OnTouchListener, so this replaces any listener already set.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, so clicks and long
                // presses still fire.
                return false;
            }
        });
    }
}
