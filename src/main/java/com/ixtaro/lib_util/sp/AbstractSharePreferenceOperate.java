package com.ixtaro.lib_util.sp;

import android.content.SharedPreferences;

/**
 * 单个 SharedPreferences 键的读写：子类给出文件、键和具体的读写方式
 */
public abstract class AbstractSharePreferenceOperate<T> {

    protected abstract SharedPreferences getSharedPreferences();

    protected abstract T get(SharedPreferences sp, String key);

    protected abstract boolean save(SharedPreferences sp, String key, T value);

    protected abstract String getKey();

    public T get() {
        return get(getSharedPreferences(), getKey());
    }

    public boolean save(T value) {
        return save(getSharedPreferences(), getKey(), value);
    }
}
