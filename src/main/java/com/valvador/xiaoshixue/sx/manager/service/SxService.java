package com.valvador.xiaoshixue.sx.manager.service;

import com.valvador.xiaoshixue.sx.model.response.SxLoginResponse;
import com.valvador.xiaoshixue.sx.model.response.SxPageListResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 升学平台接口
 */

public interface SxService {

    /**
     * 升学 文库接口
     */
    @POST("mobileBusiness/text/pageList")
    Observable<Result<SxPageListResponse>> textPageList(
            @Body HashMap<String, String> body);

    /**
     * 升学 微课接口
     */
    @POST("mobileBusiness/video/pageList")
    Observable<Result<SxPageListResponse>> videoPageList(
            @Body HashMap<String, String> body);

    /**
     * 升学平台登录
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<Result<SxLoginResponse>> getAtLogin(@FieldMap HashMap<String, String> params);

    /**
     * 升学平台登录
     * @param url full login url with query parameters
     */
    @GET
    @Streaming
    Observable<Result<SxLoginResponse>> doLogin(
            @Url String url);
}
