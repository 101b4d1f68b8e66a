/*
 * Keeps the application context for static access and resolves server addresses from it; init must
 * run first, or getAppContext returns null and getServerUrl throws.
 */
package com.ixtaro.lib_base.util;

import android.content.Context;

public class BaseUtil {
    /** 服务器地址设置, 没有设置时用同名的字符串资源 */
    public static final String SERVER_SETTINGS = "server_settings";

    private static Context sAppContext;

    public static void init(Context app) {
        sAppContext = app.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * key: api_url, sx_url, h5_url, im_url
     */
    public static String getServerUrl(String key) {
        // The fallback is looked up even when a saved value exists; a key with no string resource
        // gets id 0, and getString(0) throws.
        int resId = sAppContext.getResources().getIdentifier(key, "string", sAppContext.getPackageName());
        return sAppContext.getSharedPreferences(SERVER_SETTINGS, Context.MODE_PRIVATE)
                .getString(key, sAppContext.getString(resId));
    }

    /**
     * 测试接口指向固定 IP 的本地测试服务器, 不再使用
     */
    public static boolean isTestApi(Context context) {
        return false;
    }
}
