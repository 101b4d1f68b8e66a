/*
 * Retrofit interface for the listening endpoints; Retrofit generates the implementation. The two
 * GET methods take a complete URL so the query can vary, while the POST methods have fixed paths
 * and send their data as a body.
 */
package com.valvador.xiaoshixue.main.modules.listen.manager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.main.modules.listen.model.response.AudioNotificationResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @describe：听相关接口地址
 */
public interface ListenService {

    @GET
    Observable<Result<ListenRootColumnResponse>> iListenRootColumnInfo(@Url String url);

    @Streaming
    @GET
    Observable<Result<ListenColumnDetailResponse>> iListenColumnDetailInfo(@Url String url);

    /**
     * Paths are resolved against the base URL of the Retrofit instance that created this service.
     */
    @POST("mobileBusiness/audio/audioInfo")
    Observable<Result<PlaylistInfoResponse>> iGetPlaylistInfo(@Body RequestBody body);

    @POST("mobileBusiness/audio/audioBouncedList")
    Observable<Result<AudioNotificationResponse>> iGetAudioNotificationList(@Body RequestBody body);

    /**
     * 播放记录，时间学习记录
     */
    @POST("mobileBusiness/record/times")
    Observable<Result<TimesResponse>> iSubmitPlayTime(@Body JsonObject jsonObject);
}
