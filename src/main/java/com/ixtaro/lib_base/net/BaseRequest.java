/*
 * Builds a string-to-string parameter map from a request object by reflecting over the runtime
 * class's own declared fields, so superclass fields, these two included, never appear. Keys
 * default to field names and can be renamed with @Key.
 */
package com.ixtaro.lib_base.net;

import android.text.TextUtils;

import com.ixtaro.lib_base.net.annotation.IgnoreIfNullOrEmpty;
import com.ixtaro.lib_base.net.annotation.Key;
import com.ixtaro.lib_util.MyLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BaseRequest {
    protected boolean mIsNeedVerification = true;

    protected HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        // The same map is cleared and refilled, so a map returned by an earlier call changes too.
        if (params == null) params = new HashMap<>();
        else params.clear();

        Class c = this.getClass();
        Field[] fields = c.getDeclaredFields();
        for (Field f : fields) {
            // Only fields whose modifiers are exactly private pass; private static or private
            // final fields are skipped.
            if (f.getModifiers() == Modifier.PRIVATE) {
                String key;
                try {
                    key = f.getName();
                    Key keyAnn = f.isAnnotationPresent(Key.class) ? f.getAnnotation(Key.class) : null;
                    if (keyAnn != null) {
                        String ann = keyAnn.value();
                        if (!TextUtils.isEmpty(ann)) key = ann;
                    }
                    f.setAccessible(true);
                    Object obj = f.get(this);
                    String value = obj != null ? String.valueOf(obj) : null;

                    // E.g. page = 2 gives "page" -> "2"; null or "" maps to "", or is dropped
                    // under @IgnoreIfNullOrEmpty.
                    if (!TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    } else if (!f.isAnnotationPresent(IgnoreIfNullOrEmpty.class)) {
                        params.put(key, "");
                    }
                } catch (IllegalAccessException e) {
                    MyLogUtil.e(getClass().getName(), "IllegalAccessException", e);
                }
            }
        }
        return params;
    }

}
