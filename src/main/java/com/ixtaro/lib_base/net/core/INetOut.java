/*
 * Callback contract receiving either decoded data or a failure code and message.
 */
package com.ixtaro.lib_base.net.core;

/**
 * 网络请求回调接口
 *
 */
public interface INetOut<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
