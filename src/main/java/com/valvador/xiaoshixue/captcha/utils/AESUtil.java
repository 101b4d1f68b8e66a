/*
 * Encrypts a string with AES under a key taken from a string and returns the ciphertext as
 * single-line Base64.
 */
package com.valvador.xiaoshixue.captcha.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil
{
    private static final String ALGORITHM = "AES";
    private static final String ALGORITHMSTR = "AES/ECB/PKCS7Padding";

    public static String encode(String content, String encodeRules) {
        // Null or empty content, or a null or empty key below, returns the content unchanged and
        // unencrypted.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (encodeRules == null || encodeRules.isEmpty()) {
            return content;
        }

        try {
            byte[] arr = encrypt(encodeRules, content);
            String result = Base64.encodeToString(arr,Base64.DEFAULT);
            // Base64.DEFAULT wraps its output into lines, so the newlines are stripped.
            if(result.contains("\n")){
                return result.replace("\n","");
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] encrypt(String key, String data)
            throws Exception
    {
        SecretKeySpec k = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        byte[] enData = cipher.doFinal(data.getBytes("UTF-8"));
        return enData;
    }
}
