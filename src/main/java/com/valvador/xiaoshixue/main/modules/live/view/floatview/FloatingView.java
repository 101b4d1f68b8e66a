/*
 * Keeps a single floating player view for the whole process and moves it between activities.
 * ensureMiniWin creates the EnFloatingView lazily or resizes the existing one. attach(Activity)
 * then places it in the activity's content frame, and detach removes it from there; remove posts
 * the removal to the main thread. The listener hears about clicks, close taps, attach and detach.
 * A background HandlerThread runs a message that reschedules itself every 800 ms while isStopTimer
 * is false. Web mode and the close-button flag are read when the view is built or sized, so set
 * them before attach.
 */
package com.valvador.xiaoshixue.main.modules.live.view.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.ixtaro.lib_util.TDevice;

/**
 * Function: 全局悬浮播放器
 */
@SuppressLint("NewApi")
public class FloatingView implements IFloatingView, Handler.Callback {

    /**
     * volatile so that double-checked locking in get() never sees a partly built instance.
     */
    private static volatile FloatingView mInstance;
    private EnFloatingView mEnFloatingView;
    private boolean isShowState = false;
    private FrameLayout mContainer;
    private Handler handler = null;
    /**
     * volatile because handleMessage reads it on the timer thread while other threads may write
     * it.
     */
    private volatile boolean isStopTimer = true;
    private boolean showIvClose; //是否显示右上角X
    public FloatingViewListener mFloatingListener;
    private boolean isWebMode;

    private FloatingView() {
        // The thread is started once for the singleton; handleMessage runs on its looper, not on
        // the main thread.
        HandlerThread ht = new HandlerThread("timer");
        ht.start();
        handler = new Handler(ht.getLooper(), this);
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView remove() {
        // Posting to the main looper keeps view changes on the UI thread, but removal is
        // asynchronous, so getView can still return the view just after this returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEnFloatingView == null) {
                    return;
                }
                // mContainer is left set, so a later ensureMiniWin adds a new view to the same
                // container.
                if (ViewCompat.isAttachedToWindow(mEnFloatingView) && mContainer != null) {
                    mContainer.removeView(mEnFloatingView);
                }
                mEnFloatingView = null;
            }
        });

        return this;
    }

    private void ensureMiniWin(Context context) {
        synchronized (this) {
            // An existing view only gets fresh layout params, so a web-mode change resizes it at
            // the next attach.
            if (mEnFloatingView != null) {
                mEnFloatingView.setLayoutParams(getParams(context));
                return;
            }
            mEnFloatingView = new EnFloatingView(context.getApplicationContext());
            mEnFloatingView.setLayoutParams(getParams(context));
            mEnFloatingView.setMagnetViewListener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    if (mFloatingListener != null) {
                        mFloatingListener.onFloatingClick();
                    }
                }
            });
            // showIvClose is read only when the view is created; changing it later has no effect
            // on an existing view.
            mEnFloatingView.getIvClose().setVisibility(showIvClose ? View.VISIBLE : View.GONE);
            mEnFloatingView.getIvClose().setOnClickListener(v -> {
                if (mFloatingListener != null) {
                    mFloatingListener.onFloatingClose();
                }
            });
            // Does nothing while mContainer is null; attach(FrameLayout) adds the view afterwards.
            addViewToWindow(mEnFloatingView);
            return;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each delivered message queues the next one 800 ms later, so the loop stops once
        // isStopTimer becomes true.
        if (!isStopTimer) {
            Message msgSend = handler.obtainMessage();
            handler.sendMessageDelayed(msgSend, 800);
        }
        return true;
    }

    @Override
    public FloatingView attach(Activity activity) {
        // If mContainer still points at an earlier container, the new view is first added there
        // and the next call moves it to this activity's root.
        ensureMiniWin(activity.getApplicationContext());
        attach(getActivityRoot(activity));
        if (mFloatingListener != null) {
            mFloatingListener.onFloatingAttach();
        }
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container != null && mEnFloatingView != null) {
            // Already in this container: nothing to move.
            if (mEnFloatingView.getParent() == container) {
                return this;
            }
            if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
                // The cast holds only while the view's parent is a FrameLayout, as every container
                // passed in here is.
                FrameLayout containerOld = (FrameLayout) mEnFloatingView.getParent();
                containerOld.removeView(mEnFloatingView);
            }
            mContainer = container;
            FrameLayout currentContainer = container;
            currentContainer.addView(mEnFloatingView);
        } else {
            // With no view yet or a null container, only the container is remembered for a later
            // ensureMiniWin.
            mContainer = container;
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        if (mFloatingListener != null) {
            mFloatingListener.onFloatingDetach();
        }
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // The view is removed only while attached to a window, and mContainer is cleared only if
        // it is this same container.
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    private void addViewToWindow(EnFloatingView view) {
        if (mContainer == null) return;
        mContainer.addView(view);
    }

    /**
     * 获取 FloatingView 布局参数
     *
     * @return FrameLayout.LayoutParams
     */
    private FrameLayout.LayoutParams getParams(Context context) {
        // Default size is 144x265 dp in portrait; web mode uses 245x144 dp for a landscape player,
        // and both anchor to the bottom-end corner.
        int width = TDevice.dip2px(144f);
        int height = TDevice.dip2px(265f);
        if(isWebMode){
            width = TDevice.dip2px(245f);
            height = TDevice.dip2px(144f);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = (Gravity.BOTTOM | Gravity.END);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        try {
            if (activity == null) {
                return null;
            }
            // Returns the content frame, or null for a null activity or any lookup failure, which
            // the attach and detach overloads then handle.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The flag is only stored and returned here; nothing in this class reads it.
     */
    public void setShowState(boolean showState) {
        this.isShowState = showState;
    }

    public boolean isShowState() {
        return this.isShowState;
    }

    public void setShowIvClose(boolean showIvClose) {
        this.showIvClose = showIvClose;
    }


    /**
     * Callbacks forwarded from the floating view and from attach or detach calls.
     */
    public interface FloatingViewListener {
        //点击
        void onFloatingClick();

        //关闭
        void onFloatingClose();

        //添加到window
        void onFloatingAttach();

        //从window中移除
        void onFloatingDetach();
    }

    public void setFloatingListener(FloatingViewListener floatingListener) {
        mFloatingListener = floatingListener;
    }

    /**
     * Takes effect at the next ensureMiniWin, which recomputes the layout params.
     */
    public void setWebMode(boolean webMode) {
        isWebMode = webMode;
    }

    public boolean isWebMode() {
        return isWebMode;
    }
}
