/*
 * Static gateway that maps login and page list requests onto SxService calls and returns their
 * Observables. The service is built lazily, once, from the Retrofit instance in Retrofit2Utils
 * rather than the one SplashManager uses. Every method passes request.getParams() straight through
 * as the map the service expects.
 */
package com.valvador.xiaoshixue.sx.manager;

import com.valvador.xiaoshixue.main.modules.home.model.request.PageListRequest;
import com.valvador.xiaoshixue.sx.manager.service.SxService;
import com.valvador.xiaoshixue.sx.model.request.SxLoginRequest;
import com.valvador.xiaoshixue.sx.model.response.SxLoginResponse;
import com.valvador.xiaoshixue.sx.model.response.SxPageListResponse;
import com.ixtaro.lib_base.sx.network.Retrofit2Utils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 *  升学平台
 */

public class SxManager {

    private static SxService mSxService;

    private SxManager() {
        throw new RuntimeException("you cannot new SxManager!");
    }

    private static SxService getService() {
        if (mSxService == null) {
            mSxService = Retrofit2Utils.getRetrofit()
                    .create(SxService.class);
        }
        return mSxService;
    }

    public static Observable<Result<SxLoginResponse>> getAtLogin(SxLoginRequest request) {
        // The login map is sent as form fields to auth/oauth/token.
        return getService().getAtLogin(request.getParams());
    }

    public static Observable<Result<SxPageListResponse>> videoPageList(PageListRequest request) {
        // The video and text lists take the same request type and differ only in their endpoint
        // path.
        return getService().videoPageList(request.getParams());
    }

    public static Observable<Result<SxPageListResponse>> textPageList(PageListRequest request) {
        return getService().textPageList(request.getParams());
    }
}
