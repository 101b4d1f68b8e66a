/*
 * Sets up the app process. On creation it stores itself as a static singleton, initialises
 * BaseUtil, hooks ActivityManager into activity lifecycle callbacks and registers a
 * ConnectiveReceiver for connectivity broadcasts. getCurrentUserId reads the logged-in user from
 * the local user table on each call.
 */
package com.valvador.xiaoshixue;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixtaro.lib_base.app.ActivityManager;
import com.ixtaro.lib_base.net.receiver.ConnectiveReceiver;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

public class XShiApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static XShiApplication sInstance;

    public static XShiApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        BaseUtil.init(this);
        // 管理 activity 栈, 并把 BaseActivity 注册到 EventBus
        registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());
        // 网络变化转成 NetworkChangeEvent
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // API 33 added the exported/not-exported flag for runtime receivers, so the older overload
        // is used below that level.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new ConnectiveReceiver(), filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ConnectiveReceiver(), filter);
        }
    }

    /**
     * 当前登录用户的 id, 未登录时为 null
     */
    public String getCurrentUserId() {
        UserInfo user = UserInfoManager.getInstance(this).getCurrentLoginUser();
        // user_id is numeric and is turned into text, so 42 gives "42".
        return user == null ? null : String.valueOf(user.getUser_id());
    }
}
