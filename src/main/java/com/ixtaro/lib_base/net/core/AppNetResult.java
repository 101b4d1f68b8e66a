/*
 * Adapts the inherited code and msg fields to INetResult, treating status 200 as success and
 * carrying a typed data payload.
 */
package com.ixtaro.lib_base.net.core;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 封装系统错误码的返回值
 */
public class AppNetResult<T> extends BaseResponse implements INetResult<T> {
    private T data;


    @Override
    public int getStatus() {
        return code;
    }

    @Override
    public String getInfo() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return getStatus() == 200;
    }

    @Override
    public T getData() {
        return data;
    }
}
