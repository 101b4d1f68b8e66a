/*
 * Static facade over the Retrofit-generated LiveService. Each method converts its arguments into
 * the form the matching endpoint takes and returns that endpoint's Observable without subscribing,
 * so nothing is sent until a caller subscribes. The arguments take three shapes. Two GET calls get
 * a full URL built by GetRequestUtil.getRqstUrl. Two POST calls get a JsonObject from
 * getRequestParams. The remaining calls build a fresh HashMap that is sent as the body, or as the
 * query string in getMineLiveList.
 */
package com.valvador.xiaoshixue.main.modules.live.manager;

import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendLiveRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.request.LiveNoticeRequest;
import com.valvador.xiaoshixue.main.modules.live.model.request.LivingRequest;
import com.valvador.xiaoshixue.main.modules.live.model.request.OrderLiveRequest;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.MineLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.OrderLiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.StarResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.WatchCountResponse;
import com.ixtaro.lib_base.net.BaseResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.adapter.rxjava2.Result;

public class LiveManager {

    /**
     * Cached proxy that getLiveService creates on first use; every call below reads it through
     * that getter, never directly.
     */
    private static LiveService mLiveService;

    /**
     * Throws so the class is used only through its static methods; even reflective instantiation
     * fails.
     */
    private LiveManager() {
        throw new RuntimeException("you cannot new LiveManager!");
    }

    /**
     * Creates the proxy from the shared Retrofit instance on the first call and reuses it after
     * that; the relative paths in LiveService resolve against that instance's base URL.
     */
    private static LiveService getLiveService() {
        if (mLiveService == null) {
            mLiveService = RetrofitUtils.getRetrofit().create(LiveService.class);
        }
        return mLiveService;
    }

    public static Observable<Result<LivingResponse>> getLivingInfo(LivingRequest request) {
        // getRqstUrl folds the request params into a URL string that is passed through @Url, so
        // this endpoint's path is written here and not in LiveService.
        return getLiveService().iGetLivingInfo(GetRequestUtil.getRqstUrl("liveBusiness/room/living", request.getParams()));
    }

    public static Observable<Result<LiveNoticeResponse>> getLiveNoticeInfo(LiveNoticeRequest request) {
        // getRequestParams turns the params into the JsonObject body that the annotated POST in
        // LiveService takes; orderLive uses the same conversion.
        return getLiveService().iGetLiveNoticeInfo(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<OrderLiveResponse>> orderLive(OrderLiveRequest request) {
        return getLiveService().iOrderLive(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * Each call builds a new map, so requests share no mutable state.
     */
    public static Observable<Result<LiveResponse>> pushStream(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        // Push requests always carry mode=mobile, while pullStream sends only roomId.
        map.put("mode", "mobile");
        return getLiveService().pushStream(map);
    }

    public static Observable<Result<LiveResponse>> pullStream(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        return getLiveService().pullStream(map);
    }

    /**
     * time is passed through unchanged under the key timeLength; its unit and format are left to
     * the caller.
     */
    public static Observable<Result<BaseResponse>> forbidUser(String roomId, String userId, String time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("userId", userId);
        map.put("timeLength", time);
        return getLiveService().forbidUser(map);
    }

    /**
     * status goes out as roomForbidStatus with no validation here.
     */
    public static Observable<Result<BaseResponse>> forbidRoom(String roomId, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("roomForbidStatus", status);
        return getLiveService().forbidRoom(map);
    }

    public static Observable<Result<BaseResponse>> forceUserExit(String roomId, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("userId", userId);
        return getLiveService().forceUserExit(map);
    }

    /**
     * The status argument is sent under the key type, not status.
     */
    public static Observable<Result<BaseResponse>> liveClose(String roomId, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("type", status);
        return getLiveService().liveClose(map);
    }

    public static Observable<Result<WatchCountResponse>> liveWatchCount(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        return getLiveService().liveWatchCount(map);
    }

    /**
     * commentsOrReply is sent under the key type, next to resourceId, and the reply is parsed as a
     * StarResponse.
     */
    public static Observable<Result<StarResponse>> toThumb(String resourceId, String commentsOrReply) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("type", commentsOrReply);
        return getLiveService().toThumb(map);
    }

    public static Observable<Result<BaseResponse>> toFollow(String authorTel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorTel", authorTel);
        return getLiveService().toFollow(map);
    }

    /**
     * Numbers become strings by concatenation: for example, page 2 with pageSize 10 yields the
     * query map pageNum=2 and pageSize=10.
     */
    public static Observable<Result<MineLiveResponse>> getMineLiveList(int page, int pageSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        return getLiveService().getMineLiveList(map);
    }

    public static Observable<Result<RecommendLiveResponse>> getRecommendLive(RecommendLiveRequest request) {
        // Takes the home module's request and response types but goes through the same cached live
        // service proxy.
        return getLiveService().iGetRecommendLive(GetRequestUtil.getRqstUrl("/liveBusiness/room/roomRecommend", request.getParams()));
    }
}
