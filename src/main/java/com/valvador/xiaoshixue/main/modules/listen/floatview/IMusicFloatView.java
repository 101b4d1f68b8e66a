package com.valvador.xiaoshixue.main.modules.listen.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every method returns the controller so calls can be chained. Each attach and detach has two
 * forms: one works on the activity's content view, the other on a given container.
 */
public interface IMusicFloatView {
    /**
     * 移除floatView
     */
    MusicFloatViewController remove();

    /**
     * 在activity的contentView中添加view
     *
     * @param activity 顶层activity
     */
    MusicFloatViewController attach(Activity activity);

    /**
     * 在容器里添加floatView
     *
     * @param container 容器
     */
    MusicFloatViewController attach(FrameLayout container);

    /**
     * 从activity的contentView中移除view
     *
     * @param activity 顶层activity
     */
    MusicFloatViewController detach(Activity activity);

    /**
     * 从容器中移除floatView
     *
     * @param container 容器
     */
    MusicFloatViewController detach(FrameLayout container);

    /**
     * 获取floatView
     */
    MusicFloatView getView();

    /**
     * 设置floatView的布局参数
     *
     * @param params 布局参数
     */
    MusicFloatViewController layoutParams(ViewGroup.LayoutParams params);
}
