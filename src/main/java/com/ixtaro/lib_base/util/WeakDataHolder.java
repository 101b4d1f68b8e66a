/*
 * One process-wide map from id to a weak reference; saving an id again replaces the earlier entry,
 * and a collected value leaves its entry with a cleared reference.
 */
package com.ixtaro.lib_base.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 以弱引用按 key 暂存数据（如已加载的图片），不阻止回收
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> mDataMap = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void saveData(String id, Object object) {
        mDataMap.put(id, new WeakReference<>(object));
    }
}
