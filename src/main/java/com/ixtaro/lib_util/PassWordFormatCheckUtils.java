/*
 * Accepts a password only when the whole string is 6 to 32 characters from the printable ASCII
 * range without space; null is rejected.
 */
package com.ixtaro.lib_util;

import java.util.regex.Pattern;

/**
 * 密码格式校验
 */
public class PassWordFormatCheckUtils {

    /**
     * 6-32 位，只能是字母、数字和英文符号（不含空格、中文等）
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,32}$");

    public static boolean isPasswordLegal(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
