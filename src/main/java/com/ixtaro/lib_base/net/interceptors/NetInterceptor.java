/*
 * OkHttp interceptor that fails a request early with ServerException code 1002 when the device
 * reports no usable network; otherwise it forwards the request unchanged.
 */
package com.ixtaro.lib_base.net.interceptors;

import android.content.Context;

import com.ixtaro.lib_base.net.NetUtils;
import com.ixtaro.lib_base.net.exception.ServerException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络请求拦截器
 *
 */
public class NetInterceptor implements Interceptor {
    /**
     * Used only for the connectivity check made on each request.
     */
    private Context mContext;

    public NetInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        if (!NetUtils.isNetworkAvailable(mContext)) {
            throw new ServerException(1002, "网络不可用");
        }

        return chain.proceed(chain.request());
    }
}
