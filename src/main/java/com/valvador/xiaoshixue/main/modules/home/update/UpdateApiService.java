/*
 * Retrofit interface that fetches version update information from a URL given per call. It wraps
 * the outcome in Result so network failures arrive as values.
 */
package com.valvador.xiaoshixue.main.modules.home.update;

import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateApiService {

    /**
     * 获取版本更新信息
     */
    @Streaming
    @GET
    Observable<Result<GetUpdateInfoResponse>> getUpdateInfo(@Url String url);

}
