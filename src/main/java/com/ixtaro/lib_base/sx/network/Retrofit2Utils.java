/*
 * Builds and caches one Retrofit for the sx_url server on first use, separate from the main
 * server's instance. Requests pass NetInterceptor then LogInterceptor and carry no Authorization
 * header; responses are parsed with Gson and calls can return RxJava 2 types.
 */
package com.ixtaro.lib_base.sx.network;

import com.ixtaro.lib_base.net.interceptors.LogInterceptor;
import com.ixtaro.lib_base.net.interceptors.NetInterceptor;
import com.ixtaro.lib_base.util.BaseUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 升学平台的 Retrofit, 地址取设置 sx_url
 */
public class Retrofit2Utils {
    private static Retrofit sRetrofit;

    private Retrofit2Utils() {
    }

    /**
     * Synchronized so concurrent first calls build one instance; the URL is read once, so later
     * changes to sx_url are not seen.
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NetInterceptor(BaseUtil.getAppContext()))
                    .addInterceptor(new LogInterceptor())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BaseUtil.getServerUrl("sx_url"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
