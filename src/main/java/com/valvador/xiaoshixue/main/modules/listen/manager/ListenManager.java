/*
 * Static entry points for the listening network calls. Each method turns a request object's params
 * into a URL or a body and hands it to one lazily created ListenService proxy. Each returns a
 * Retrofit Result wrapped in an RxJava Observable, so the call runs when the caller subscribes.
 * The column calls are GET requests with the query built into the URL, while the playlist,
 * notification and play-time calls post a body.
 */
package com.valvador.xiaoshixue.main.modules.listen.manager;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.SubmitPlayTimeRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.request.AudioNotificationRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.request.ListenColumnDetailRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.request.ListenRootColumnRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.request.PlaylistInfoRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.response.AudioNotificationResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * @describe：听相关功能管理工具类
 */
public class ListenManager {

    private static ListenService mService;

    /**
     * Throws so the class is used only through its static methods, even if the constructor is
     * reached by reflection.
     */
    private ListenManager() {
        throw new RuntimeException("you cannot new ListenManager!");
    }

    /**
     * Builds the proxy on first use from the shared Retrofit instance and caches it in the static
     * field for later calls.
     */
    private static ListenService getService() {
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(ListenService.class);
        }

        return mService;
    }

    public static Observable<Result<ListenRootColumnResponse>> getListenRootColumnInfo(ListenRootColumnRequest request) {
        // The path and params are combined into one relative URL, which the @Url parameter uses in
        // place of a fixed path.
        return getService().iListenRootColumnInfo(GetRequestUtil.getRqstUrl("system/dict/data/type/audio_column", request.getParams()));
    }

    public static Observable<Result<ListenColumnDetailResponse>> getListenColumnDetailInfo(ListenColumnDetailRequest request) {
        return getService().iListenColumnDetailInfo(GetRequestUtil.getRqstUrl("mobileBusiness/audio/list", request.getParams()));
    }

    public static Observable<Result<PlaylistInfoResponse>> getPlaylistInfo(PlaylistInfoRequest request) {
        // Params are converted to a RequestBody for the POST; times below passes a JsonObject
        // instead, matching the parameter type its service method takes.
        return getService().iGetPlaylistInfo(GetRequestUtil.getRequestBodyParams(request.getParams()));
    }

    public static Observable<Result<AudioNotificationResponse>> getAudioNotificationList(AudioNotificationRequest request) {
        return getService().iGetAudioNotificationList(GetRequestUtil.getRequestBodyParams(request.getParams()));
    }

    public static Observable<Result<TimesResponse>> times(SubmitPlayTimeRequest request) {
        return getService().iSubmitPlayTime(GetRequestUtil.getRequestParams(request.getParams()));
    }
}
