/*
 * Checked exception carrying an integer error code and a user-facing text; the text is also passed
 * up as the message, so getMessage and getDisplayMessage return the same string.
 */
package com.ixtaro.lib_base.net.exception;

/**
 * 请求失败: 错误码和给用户看的提示
 */
public class ApiException extends Exception {
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
