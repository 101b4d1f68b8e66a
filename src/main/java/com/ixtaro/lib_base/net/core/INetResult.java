/*
 * Common view of a response: status code, message, success flag, payload.
 */
package com.ixtaro.lib_base.net.core;

/**
 * 网络请求返回值的基本接口
 *
 */
public interface INetResult<T> {

    int getStatus();

    String getInfo();

    boolean isSuccess();

    T getData();

}
