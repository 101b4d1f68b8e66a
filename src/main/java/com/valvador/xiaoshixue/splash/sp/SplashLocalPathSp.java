/*
 * Stores one string under XSX_SPLASH in the same homework preferences file that SplashJumpSp uses,
 * so the two keys must stay distinct.
 */
package com.valvador.xiaoshixue.splash.sp;

import android.content.SharedPreferences;

import com.valvador.xiaoshixue.XShiApplication;
import com.ixtaro.lib_util.sp.AbstractSharePreferenceOperate;

public class SplashLocalPathSp extends AbstractSharePreferenceOperate<String> {

    private static final String KEY = "XSX_SPLASH";

    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getHomeworkSharedPreferences(XShiApplication.getInstance());
    }

    @Override
    protected String get(SharedPreferences sp, String key) {
        return sp.getString(key, "");
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public void removePath(){
        // Writes an empty string instead of removing the key. Because get() also maps a missing
        // key to "", both states read back the same. The commit result is dropped.
        getSharedPreferences().edit().putString(getKey(),"").commit();
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
