/*
 * Retrofit interface for the video-play HTTP endpoints; InfoManager passes it to Retrofit's
 * create, which builds its implementation from these annotations. Most methods POST a JsonObject
 * body to a fixed relative path. getDeptInfoByLoginUser and commentList are GETs whose whole path
 * comes from the @Url argument. Each method returns an Observable of Result, so HTTP and network
 * failures arrive as Result values rather than as stream errors.
 */
package com.valvador.xiaoshixue.video_play.manager.service;

import com.google.gson.JsonObject;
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

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface InfoService {

    /*
     *视频资源详情接口
     */
    @POST("mobileBusiness/resourceInfo/info")
    Observable<Result<InfoResponse>> info(@Body JsonObject body);

    /*
     *展览资源详情接口
     */
    @POST("mobileBusiness/resourceInfo/showsInfo")
    Observable<Result<ShowInfoResponse>> showInfo(@Body JsonObject body);

    /*
     *收藏与关注
     */
    @POST("mobileBusiness/myFollow")
    Observable<Result<MyFollowResponse>> myFollow(@Body JsonObject body);

    @Streaming
    @GET
    Observable<Result<GetDeptInfoByLoginUserResponse>> getDeptInfoByLoginUser(@Url() String path);

    /*
     *推荐视频
     */
    @POST("mobileBusiness/resourceInfo/videoRecommend")
    Observable<Result<RecommendVideoResponse>> recommendVideo(@Body JsonObject body);

    /*
     *视频评论
     */
    @Streaming
    @GET
    Observable<Result<CommentListResponse>> commentList(@Url() String path);

    /*
     *视频评论举报
     */
    @POST("mobileBusiness/report")
    Observable<Result<ComplainCommentResponse>> complainComment(@Body JsonObject body);

    /**
     * Same POST pattern as the methods above: a JsonObject body sent to a fixed relative path.
     */
    @POST("mobileBusiness/email/sendWithAttachment")
    Observable<Result<SendWithAttachmentResponse>> sendWithAttachment(@Body JsonObject body);

    @POST("mobileBusiness/record/times")
    Observable<Result<TimesResponse>> times(@Body JsonObject body);

    @POST("mobileBusiness/video/pageList")
    Observable<Result<VideoListResponse>> videoList(@Body JsonObject body);

}
