/*
 * As an IOException it can be thrown from an OkHttp interceptor, whose intercept method declares
 * only IOException, and it carries an integer code.
 */
package com.ixtaro.lib_base.net.exception;

import java.io.IOException;

/**
 * 拦截器中抛出的错误, 带错误码
 */
public class ServerException extends IOException {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
