package com.valvador.xiaoshixue.main.modules.circle.manager.service;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.HasReleaseResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShareResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShowsResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface. Paths are relative to the base URL of the Retrofit instance that creates it.
 * The POST and PUT methods send the JsonObject as the request body.
 */
public interface XyService {

    @GET
    @Streaming
    Observable<Result<LoginResponse>> doLogin(@Url String url);

    /*
    推荐
     */
    @POST("mobileBusiness/shows/recommend")
    Observable<Result<CommonXyListResponse>> recommend(@Body JsonObject jsonObject);

    /*
    模块圈
     */
    @POST("mobileBusiness/shows/module")
    Observable<Result<CommonXyListResponse>> showModule(@Body JsonObject jsonObject);

    /*
    点赞和取消点赞
     */
    @PUT("mobileBusiness/stars")
    Observable<Result<StarsResponse>> stars(@Body JsonObject jsonObject);

    /*
    舒心圈发布
     */
    @POST("mobileBusiness/shows")
    Observable<Result<ShowsResponse>> shows(@Body JsonObject jsonObject);

    /*
    发布服务是否可用
     */
    @Streaming
    @GET
    Observable<Result<HasReleaseResponse>> hasRelease(@Url String url);

    /*
    delete
     */
    @POST("mobileBusiness/shows/delete")
    Observable<Result<DeleteResponse>> delete(@Body JsonObject jsonObject);

    /*
    share
     */
    @POST("mobileBusiness/resourceInfo/share")
    Observable<Result<ShareResponse>> iShare(@Body JsonObject jsonObject);


}
