/*
 * Lazily builds the Retrofit service for the statistics endpoint from the shared Retrofit instance
 * and wraps a JSON array of records into a request body for upload.
 */
package com.ixtaro.lib_base.ui.statistics.net;

import com.ixtaro.lib_base.net.CommonResponseBean;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import org.json.JSONArray;

import retrofit2.adapter.rxjava2.Result;

public class NetStatisticsManager {
    private static NetStatisticsService mStatisticsService;

    /**
     * Throwing here keeps the class static-only, even against reflective construction.
     */
    private NetStatisticsManager(){
        throw new RuntimeException("you cannot new MineManager!");
    }

    private static NetStatisticsService getNetStatisticsService(){
        if(mStatisticsService == null) mStatisticsService = RetrofitUtils.getRetrofit().create(NetStatisticsService.class);
        return mStatisticsService;
    }

    /**
     * Returns a cold observable, so nothing is sent until the caller subscribes.
     */
    public static Observable<Result<CommonResponseBean>> getUploadBuryPoint(JSONArray jsonArray){
        return getNetStatisticsService().iGetUploadBuryPoint(GetRequestUtil.getRequestBody(jsonArray));
    }
}
