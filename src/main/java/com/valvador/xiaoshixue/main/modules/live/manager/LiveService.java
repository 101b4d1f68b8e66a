/*
 * Retrofit interface declaring the live and social endpoints; Retrofit generates its
 * implementation at runtime, and in this code LiveManager is the only caller. Every method returns
 * an Observable of Result. Because of that wrapper, HTTP error statuses and network failures
 * arrive as a Result holding the response or the error, not as an onError signal, and callers must
 * inspect each Result.
 */
package com.valvador.xiaoshixue.main.modules.live.manager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.MineLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.StarResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.WatchCountResponse;
import com.ixtaro.lib_base.net.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LiveService {

    @Streaming 
    @GET
    Observable<Result<LivingResponse>> iGetLivingInfo(@Url String url);

    /**
     * The configured converter serializes the JsonObject as the body; LiveManager builds it with
     * GetRequestUtil.getRequestParams.
     */
    @POST("liveBusiness/room/liveNotice")
    Observable<Result<LiveNoticeResponse>> iGetLiveNoticeInfo(@Body JsonObject jsonObject);

    @POST("liveBusiness/roomAppointment")
    Observable<Result<OrderLiveResponse>> iOrderLive(@Body JsonObject jsonObject);

    /**
     * This and the other HashMap body endpoints receive maps that LiveManager fills key by key.
     */
    @POST("liveBusiness/room/pushStream")
    Observable<Result<LiveResponse>> pushStream(@Body HashMap<String, String> map);

    @POST("liveBusiness/room/pullStream")
    Observable<Result<LiveResponse>> pullStream(@Body HashMap<String, String> map);

    @POST("liveBusiness/roomWatchRecord/forbid")
    Observable<Result<BaseResponse>> forbidUser(@Body HashMap<String, String> map);

    @POST("liveBusiness/room/roomForbid")
    Observable<Result<BaseResponse>> forbidRoom(@Body HashMap<String, String> map);

    @POST("liveBusiness/roomWatchRecord/kickOut")
    Observable<Result<BaseResponse>> forceUserExit(@Body HashMap<String, String> map);

    @POST("liveBusiness/room/liveClose")
    Observable<Result<BaseResponse>> liveClose(@Body HashMap<String, String> map);

    @POST("liveBusiness/room/watchCount")
    Observable<Result<WatchCountResponse>> liveWatchCount(@Body HashMap<String, String> map);

    /**
     * The only PUT in this interface; it returns the thumb state as a StarResponse.
     */
    @PUT("mobileBusiness/stars")
    Observable<Result<StarResponse>> toThumb(@Body HashMap<String, String> map);

    @POST("mobileBusiness/myFollow")
    Observable<Result<BaseResponse>> toFollow(@Body HashMap<String, String> map);

    @GET("liveBusiness/room/my")
    Observable<Result<MineLiveResponse>> getMineLiveList(@QueryMap HashMap<String, String> map);

    /**
     * Same streaming full-URL pattern as iGetLivingInfo; LiveManager supplies the path with its
     * leading slash.
     */
    @Streaming
    @GET
    Observable<Result<RecommendLiveResponse>> iGetRecommendLive(@Url String url);
}
