/*
 * Gives every page a default network-change handler, delivered on the main thread, that only
 * writes a debug log; subclasses override it to react.
 */
package com.ixtaro.lib_base.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtaro.lib_base.net.event.NetworkChangeEvent;
import com.ixtaro.lib_util.MyLogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类。ActivityManager 在创建时把每个 BaseActivity 注册到 EventBus，
 * EventBus 要求被注册的类至少有一个 @Subscribe 方法，这里接收 ConnectiveReceiver 发出的网络变化。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 网络变化，子类需要时覆盖
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // getClass() yields the concrete page class, so the log tag names the actual page.
        MyLogUtil.d(getClass().getSimpleName(), "network changed");
    }
}
