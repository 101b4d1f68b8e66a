/*
 * Null-tolerant emptiness and size checks that treat a null collection or map like an empty one.
 */
package com.ixtaro.lib_util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空、取大小，null 当作空集合
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        // Null gives 0, which agrees with isEmpty returning true for null.
        return collection == null ? 0 : collection.size();
    }
}
