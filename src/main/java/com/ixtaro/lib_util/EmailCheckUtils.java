/*
 * Checks whether a string looks like an email address by matching the whole string against one
 * precompiled pattern, and rejects null.
 */
package com.ixtaro.lib_util;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class EmailCheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmailLegal(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
