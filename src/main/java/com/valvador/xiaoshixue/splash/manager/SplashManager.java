/*
 * Static gateway that turns a GetRandomPageRequest into an Observable for the random page
 * endpoint. A single SplashService is built lazily from the shared Retrofit instance on first use
 * and reused for every later call.
 */
package com.valvador.xiaoshixue.splash.manager;

import com.valvador.xiaoshixue.splash.manager.service.SplashService;
import com.valvador.xiaoshixue.splash.response.GetRandomPageResponse;
import com.valvador.xiaoshixue.splash.response.request.GetRandomPageRequest;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SplashManager {

    private static SplashService mSplashService;

    /**
     * Throws so the class is used only through its static methods, even when constructed by
     * reflection.
     */
    private SplashManager() {
        throw new RuntimeException("you cannot new SplashManager!");
    }

    private static SplashService getSplashService() {
        if (mSplashService == null) {
            mSplashService = RetrofitUtils.getRetrofit()
                    .create(SplashService.class);
        }
        return mSplashService;
    }

    public static Observable<Result<GetRandomPageResponse>> getRandomPage(GetRandomPageRequest request) {
        // GetRequestUtil converts request.getParams() into the JsonObject body that the service
        // method takes.
        return getSplashService().getRandomPage(GetRequestUtil.getRequestParams(request.getParams()));
    }
}
