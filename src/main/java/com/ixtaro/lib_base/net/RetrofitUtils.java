/*
 * Builds one Retrofit for the main server on the first getRetrofit call and returns that same
 * object afterwards. Each request passes NetInterceptor, then the lambda that may add the token
 * header, then LogInterceptor, so the log sees the header. BaseUtil.init must have run first,
 * because the interceptors and the base URL both read its stored context.
 */
package com.ixtaro.lib_base.net;

import com.ixtaro.lib_base.net.interceptors.LogInterceptor;
import com.ixtaro.lib_base.net.interceptors.NetInterceptor;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 主服务器的 Retrofit, 地址取设置 api_url; 登录后每个请求带 "Authorization: Bearer token"
 */
public class RetrofitUtils {
    private static Retrofit sRetrofit;

    private RetrofitUtils() {
    }

    /**
     * Synchronized so that threads racing on the first call build only one instance.
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NetInterceptor(BaseUtil.getAppContext()))
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The user is looked up on every request, so a login or logout takes
                        // effect without rebuilding the client.
                        UserInfo user = UserInfoManager.getInstance(BaseUtil.getAppContext()).getCurrentLoginUser();
                        if (user != null && user.getAccessToken() != null) {
                            // header() replaces any Authorization value already on the request
                            // instead of adding a second one.
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + user.getAccessToken())
                                    .build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(new LogInterceptor())
                    .build();
            // The base URL is read only here, so later changes to the api_url setting are not seen
            // by this cached instance.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BaseUtil.getServerUrl("api_url"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
