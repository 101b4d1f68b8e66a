/*
 * Static entry point for the update API. It lazily builds one UpdateApiService from the shared
 * Retrofit instance, reuses it for later calls, and turns a GetUpdateInfoRequest into the call
 * URL.
 */
package com.valvador.xiaoshixue.main.modules.home.update;

import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.update.model.request.GetUpdateInfoRequest;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class UpdateApiServiceManager {

    private static UpdateApiService mUpdateApiService;


    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private UpdateApiServiceManager() {
        throw new RuntimeException("you cannot new UpdateApiServiceManager!");
    }

    private static UpdateApiService getUpdateApiService() {
        if (mUpdateApiService == null) {
            mUpdateApiService = RetrofitUtils.getRetrofit().create(UpdateApiService.class);
        }
        return mUpdateApiService;
    }


    public static Observable<Result<GetUpdateInfoResponse>> getUpdateInfo(GetUpdateInfoRequest request) {
        // GetRequestUtil combines the endpoint path with the request's parameters, and the result
        // is passed as the @Url value.
        return getUpdateApiService().getUpdateInfo(
                GetRequestUtil.getRqstUrl("mobileBusiness/version/max", request.getParams())
        );
    }

}
