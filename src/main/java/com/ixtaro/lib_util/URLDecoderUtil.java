/*
 * Decodes URL-encoded text as UTF-8 with URLDecoder, returning an empty string when the charset is
 * reported unsupported; the private constructor throws, so the class is used only statically.
 */
package com.ixtaro.lib_util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * <p>类说明：进行url解码</p>
 * <p>使用场景：解码</p>
 */

public class URLDecoderUtil {

    private static final String TAG = "URLDecoderUtil";

    /**
     * Hide the constructor
     */
    private URLDecoderUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * 进行url解码，失败时返回空字符串
     */
    public static String getDecodeStr(String UrlStr) {
        String str = "";
        try {
            // URLDecoder turns '+' into a space and %XX escapes into bytes; malformed escapes
            // raise IllegalArgumentException, which is not caught here.
            str = URLDecoder.decode(UrlStr, "utf-8");
            System.out.println(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

}
