/*
 * Declares the home module's HTTP calls; Retrofit turns each method into a request against the
 * base URL of the instance HomepageManager obtains, returning a cold Observable of Result. Two
 * call shapes appear. POST methods have a fixed relative path and take a Gson JsonObject written
 * as the body by the instance's converter. GET methods either carry a fixed path and take no
 * arguments, or receive the whole relative URL, query included, through @Url. Several paths are
 * shared, so the same endpoint can be parsed into different response types depending on which
 * method is called.
 */
package com.valvador.xiaoshixue.main.modules.home.manager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.AlbumImageResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.IsBuyResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.AccessColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.CareMoreResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.ColumnTreeResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.GuessLikeResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonAlbumListResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.PointRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendTopResponse;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HomepageService {

    /**
     * 首页面的日常推荐数据
     */
    @POST("mobileBusiness/recommend/resource")
    Observable<Result<HomepageResponse>> iGetDailyRecommendData(@Body JsonObject jsonObject);

    /**
     * 我的关注 页面的接口请求
     */
    @POST("mobileBusiness/myFollow/my")
    Observable<Result<HomepageResponse>> iGetMyConcernsData(@Body JsonObject jsonObject);

    /**
     * 关注的数据界面
     * @param getParams 接口
     */
    @GET
    @Streaming
    Observable<Result<ConcernsRecommendResponse>> iGetConcernsRecommendData(@Url String getParams);

    /**
     * 进入栏目的数据请求
     */
    @GET
    @Streaming
    Observable<Result<AccessColumnResponse>> iAccessColumnInfo(@Url String getParams);

    /**
     * 根据对应id 获取栏目详情页信息
     */
    @POST("mobileBusiness/resourceInfo/dictColumn/pageList")
    Observable<Result<ColumnResponse>> iGetColumnDetailById(@Body JsonObject jsonObject);

    /**
     * app首页备课资源--》每日推荐elective cores
     */
    @POST("mobileBusiness/subjectResource/pageList")
    Observable<Result<ColumnResponse>> subjectResource(@Body JsonObject jsonObject);

    /**
     * 获取标题
     */
    @GET
    @Streaming
    Observable<Result<TitleResponse>> iGetTitleInfo(@Url String getParams);

    /**
     * 获取项目化栏目标题数据
     */
    @GET
    @Streaming
    Observable<Result<ProjectMemberTitleResponse>> iGetProjectMemberTitleInfo(@Url String getParams);

    /**
     * 首页轮播图接口
     */
    @GET
    @Streaming
    Observable<Result<BannerResponse>> iGetHomepageBannerInfo(@Url String getParams);

    /**
     * app首页备课资源--》视频
     */
    @POST("mobileBusiness/video/pageList")
    Observable<Result<PageListResponse>> videoPageList(@Body JsonObject jsonObject);

    /**
     * app首页备课资源--》文章
     */
    @POST("mobileBusiness/text/pageList")
    Observable<Result<PageListResponse>> textPageList(@Body JsonObject jsonObject);

    /**
     * 首页继续看--》全部
     */
    @POST("mobileBusiness/courseResource/pageList")
    Observable<Result<PageListResponse>> courseResourcePageList(@Body JsonObject jsonObject);

    /**
     * 根据对应id请求详情数据
     */
    @POST("mobileBusiness/resourceInfo/info")
    Observable<Result<ImageTextDetailResponse>> iGetImageTextDetail(@Body JsonObject jsonObject);

    /**
     * 专辑图文详情
     */
    @POST("mobileBusiness/resourceInfo/info")
    Observable<Result<AlbumImageResponse>> iGetAlbumImageDetail(@Body JsonObject jsonObject);

    /**
     * 根据对应id请求拓展内容数据
     */
    @POST("mobileBusiness/resourceInfo/textRecommend")
    Observable<Result<ImageTextRecommendResponse>> iGetImageTextRecommend(@Body JsonObject jsonObject);

    /**
     * 根据对应keyword获取搜索的关键词列表数据
     */
    @POST("search/elasticSearch/queryLog_hit_page")
    Observable<Result<SearchKeywordResponse>> iGetSearchKeywordList(@Body JsonObject jsonObject);

    /**
     * 根据对应key获取搜索的首页内容
     */
    @POST("search/elasticSearch/queryEntity_hit_page")
    Observable<Result<SearchHomepageDetailResponse>> iGetSearchHomepageDetail(@Body JsonObject jsonObject);

    /**
     * 获取通用栏目对应的（首页）数据信息
     */
    @GET
    @Streaming
    Observable<Result<CommonColumnResponse>> iGetHomepageCommonColumnData(@Url String getParams);

    /**
     * 判断是否购买
     */
    @POST("mobileBusiness/dictColumn/isBuy")
    Observable<Result<IsBuyResponse>> iIsBuy(@Body JsonObject jsonObject);

    /**
     * 查看更多我的关注最上面的数据
     */
    @GET
    @Streaming
    Observable<Result<CareMoreResponse>> careMore(@Url String getParams);

    /**
     * 获取我的关注的作者列表数据
     */
    @POST("mobileBusiness/myFollow/all")
    Observable<Result<ConcernsAuthorResponse>> iGetConcernsAuthorData(@Body JsonObject jsonObject);

    /**
     * 获取推荐最上方数据
     */
    @GET
    @Streaming
    Observable<Result<RecommendTopResponse>> iGetRecommendTopData(@Url String getParams);

    /**
     * 发送评论接口
     */
    @POST("mobileBusiness/comment")
    Observable<Result<SendCommentResponse>> iSendComment(@Body JsonObject jsonObject);

    /**
     * 日常推荐头部icon信息接口
     */
    @GET
    @Streaming
    Observable<Result<DailyRecommendIconInfoResponse>> iDailyRecommendIconInfo(@Url String getParams);

    /**
     * 获取日常推荐中对应节点的数据
     */
    @POST("mobileBusiness/recommend/dailyRecommend")
    Observable<Result<PointRecommendResponse>> iPointRecommend(@Body JsonObject jsonObject);

    /**
     * 今日推荐里面礼包资源接口
     */
    @POST("mobileBusiness/subjectResource/pageList")
    Observable<Result<ColumnResponse>> iRecommendMusic(@Body JsonObject jsonObject);


    /**
     * 猜你喜欢数据
     */
    @GET
    @Streaming
    Observable<Result<GuessLikeResponse>> iGuessYouLike(@Url String getParams);

    /**
     * 获取栏目树信息接口
     */
    @GET("mobileBusiness/dictColumn/columnTree/2c0ff3dc2eb04f899cc8c905472f94b1")
    @Streaming
    Observable<Result<ColumnTreeResponse>> iGetColumnTree();

    /**
     * 获取对应备课教材的列表标题
     */
    @GET("mobileBusiness/dictColumn/indexYXHKResource")
    @Streaming
    Observable<Result<LessonPortraitColumnResponse>> iGetLessonPortraitColumn();

    /**
     * 获取对应备课资源的详情数据
     */
    @GET
    @Streaming
    Observable<Result<LessonAlbumListResponse>> iGetLessonAlbumList(@Url String getParams);

}
