/*
 * Retrofit declaration of the statistics upload: POSTs a prepared body and wraps the reply in
 * Result, so failures arrive as values.
 */
package com.ixtaro.lib_base.ui.statistics.net;

import com.ixtaro.lib_base.net.CommonResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetStatisticsService {
    @POST("mobileBusiness/menuMonitoring/save")
    Observable<Result<CommonResponseBean>> iGetUploadBuryPoint(@Body RequestBody params);
}
