/*
 * Response model for the slider captcha fetch. It adds a nested RepData to the BaseResponse
 * fields, carrying the two base64 images, this puzzle's token and the AES key used to encrypt the
 * answer.
 */
package com.valvador.xiaoshixue.captcha.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 滑动验证码 system/captcha/get 的返回
 */
public class CaptchaResp extends BaseResponse {

    /**
     * Null when the reply has no repData, and the puzzle dialog treats that as a failed fetch.
     */
    private RepData repData;

    public RepData getRepData() {
        return repData;
    }

    public static class RepData {
        /* 背景图(带缺口), base64 */
        private String originalImageBase64;
        /* 滑块图, base64 */
        private String jigsawImageBase64;
        /**
         * Identifies this puzzle and is sent back with the encrypted point when checking.
         */
        private String token;
        /* 加密坐标用的 AES 密钥 */
        private String secretKey;

        public String getOriginalImageBase64() {
            return originalImageBase64;
        }

        public String getJigsawImageBase64() {
            return jigsawImageBase64;
        }

        public String getToken() {
            return token;
        }

        public String getSecretKey() {
            return secretKey;
        }
    }
}
