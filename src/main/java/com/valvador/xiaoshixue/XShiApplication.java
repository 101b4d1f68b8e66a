package com.valvador.xiaoshixue;

import android.app.Application;

import com.ixtaro.lib_base.app.ActivityManager;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

public class XShiApplication extends Application {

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
    }

    /**
     * 当前登录用户的 id, 未登录时为 null
     */
    public String getCurrentUserId() {
        UserInfo user = UserInfoManager.getInstance(this).getCurrentLoginUser();
        return user == null ? null : String.valueOf(user.getUser_id());
    }
}
