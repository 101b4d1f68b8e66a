/*
 * Retrofit call that fetches a file from a caller-supplied URL.
 */
package com.ixtaro.lib_base.net.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<Result<ResponseBody>> downloadWithUrl(@Url String url);
}
