/*
 * Static gateway that turns request objects into calls on a single, lazily created Retrofit
 * InfoService and hands back RxJava Observables of Result-wrapped responses. Each method reads the
 * request's getParams(). Most pass them through GetRequestUtil.getRequestParams to get the
 * JsonObject body for a POST. The two GET calls instead pass a relative path and the params to
 * GetRequestUtil.getRqstUrl and hand the resulting string to a @Url method. These methods only
 * build Observables; the HTTP request runs when the caller subscribes.
 */
package com.valvador.xiaoshixue.video_play.manager;

import com.valvador.xiaoshixue.video_play.manager.service.InfoService;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.GetDeptInfoByLoginUserResponse;
import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.model.RecommendVideoResponse;
import com.valvador.xiaoshixue.video_play.model.SendWithAttachmentResponse;
import com.valvador.xiaoshixue.video_play.model.ShowInfoResponse;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.valvador.xiaoshixue.video_play.model.VideoListResponse;
import com.valvador.xiaoshixue.video_play.model.request.CommentListRequest;
import com.valvador.xiaoshixue.video_play.model.request.ComplainCommentRequest;
import com.valvador.xiaoshixue.video_play.model.request.GetDeptInfoByLoginUserRequest;
import com.valvador.xiaoshixue.video_play.model.request.InfoAlbumTypeRequest;
import com.valvador.xiaoshixue.video_play.model.request.InfoRequest;
import com.valvador.xiaoshixue.video_play.model.request.MyFollowRequest;
import com.valvador.xiaoshixue.video_play.model.request.RecommendVideoRequest;
import com.valvador.xiaoshixue.video_play.model.request.SendWithAttachmentRequest;
import com.valvador.xiaoshixue.video_play.model.request.TimesRequest;
import com.valvador.xiaoshixue.video_play.model.request.VideoListRequest;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class InfoManager {
    /**
     * Throws even when reached through reflection, so no instance can exist; every member is
     * static.
     */
    private InfoManager() {
        throw new RuntimeException("you cannot new InfoManager!");
    }

    /**
     * Service proxy shared by all methods; null until the first call to getInfoService.
     */
    private static InfoService mInfoService;

    private static InfoService getInfoService() {
        // Created once on first use and reused afterwards, so whatever Retrofit instance
        // RetrofitUtils returns at that moment stays fixed for all later calls.
        if (mInfoService == null) {
            mInfoService = RetrofitUtils.getRetrofit().create(InfoService.class);
        }
        return mInfoService;
    }

//视频资源详情接口
    public static Observable<Result<InfoResponse>> info(InfoRequest request) {
        // getRequestParams yields the JsonObject that InfoService.info posts as its body.
        return getInfoService().info(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * Overload for album-type requests that posts to the same info endpoint as the InfoRequest
     * version; only the params from getParams() differ.
     */
    public static Observable<Result<InfoResponse>> info(InfoAlbumTypeRequest request) {
        return getInfoService().info(GetRequestUtil.getRequestParams(request.getParams()));
    }

//展览资源详情接口
    public static Observable<Result<ShowInfoResponse>> showInfo(InfoRequest request) {
        // Reuses InfoRequest for the exhibition detail, but posts its params to the showsInfo path
        // instead of info.
        return getInfoService().showInfo(GetRequestUtil.getRequestParams(request.getParams()));
    }

//收藏与关注
    public static Observable<Result<MyFollowResponse>> myFollow(MyFollowRequest request) {
        return getInfoService().myFollow(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<GetDeptInfoByLoginUserResponse>> getDeptInfoByLoginUser(GetDeptInfoByLoginUserRequest request) {
        // GET call: getRqstUrl combines this relative path with the request's params, and
        // InfoService takes the result as @Url. Because of this, the endpoint path lives here and
        // not in the interface.
        return getInfoService().getDeptInfoByLoginUser(GetRequestUtil.getRqstUrl("system/district/getDeptInfoByLoginUser", request.getParams()));
    }

//推荐视频
    public static Observable<Result<RecommendVideoResponse>> recommendVideo(RecommendVideoRequest request) {
        return getInfoService().recommendVideo(GetRequestUtil.getRequestParams(request.getParams()));
    }

//视频评论
    public static Observable<Result<CommentListResponse>> commentList(CommentListRequest request) {
        // Like getDeptInfoByLoginUser, this is a GET whose full path, including the comment-list
        // route, is built here for @Url.
        return getInfoService().commentList(GetRequestUtil.getRqstUrl("mobileBusiness/comment/commentList", request.getParams()));
    }

//视频评论举报
    public static Observable<Result<ComplainCommentResponse>> complainComment(ComplainCommentRequest request) {
        return getInfoService().complainComment(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * Same POST pattern as info: the params become the JsonObject body for the path fixed in
     * InfoService.
     */
    public static Observable<Result<SendWithAttachmentResponse>> sendWithAttachment(SendWithAttachmentRequest request) {
        return getInfoService().sendWithAttachment(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<TimesResponse>> times(TimesRequest request) {
        return getInfoService().times(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<VideoListResponse>> videoList(VideoListRequest request) {
        return getInfoService().videoList(GetRequestUtil.getRequestParams(request.getParams()));
    }

}
