/*
 * URL-encodes text as UTF-8 for query strings, returning null unchanged and the raw text if
 * encoding throws.
 */
package com.ixtaro.lib_util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具
 */
public class EncodeUtil {

    /**
     * UTF-8 的 URL 编码，null 原样返回
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // URLEncoder writes a space as "+", so "a b" becomes "a+b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
