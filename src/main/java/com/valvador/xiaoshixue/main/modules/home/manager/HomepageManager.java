/*
 * Static entry point the home module uses to reach its backend. Each public method turns a request
 * model into a JSON body or a full relative GET URL, passes it to the matching HomepageService
 * call, and returns Retrofit's cold Observable unchanged, so the caller decides threading and when
 * to subscribe. All methods share one lazily created service proxy held in a static field.
 * Body-posting methods pass request.getParams() through GetRequestUtil.getRequestParams. Methods
 * whose service call takes an @Url string use GetRequestUtil.getRqstUrl with a fixed path plus
 * those params, or a literal path. Nothing is sent until the returned Observable is subscribed.
 */
package com.valvador.xiaoshixue.main.modules.home.manager;

import com.valvador.xiaoshixue.main.modules.home.enterprise.model.request.ColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.AlbumImageRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.ImageTextDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.ImageTextRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.IsBuyRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.SendCommentRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.AlbumImageResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.IsBuyResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.request.ProjectMemberTitleRequest;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;
import com.valvador.xiaoshixue.main.modules.home.model.request.AccessColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.CareMoreRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.CommonColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.ConcernsAuthorRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.ConcernsRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.DailyRecommendIconInfoRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.DailyRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.GuessLikeRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.HomepageBannerRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.LessonAlbumListRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.PageListRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.PointRecommendRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendMusicRequest;
import com.valvador.xiaoshixue.main.modules.home.model.request.RecommendTopRequest;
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
import com.valvador.xiaoshixue.main.modules.home.project.model.request.TitleRequest;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchHomepageDetailRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.request.SearchKeywordRequest;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class HomepageManager {

    /**
     * Shared proxy for every method here; it stays null until the first call to
     * getHomepageService, then is reused for the rest of the process.
     */
    private static HomepageService mHomepageService;

    private HomepageManager() {
        // Throwing here, rather than relying only on the private constructor, also blocks
        // instantiation through reflection, so the class is reachable only through its static
        // methods.
        throw new RuntimeException("you cannot new HomepageManager!");
    }

    private static HomepageService getHomepageService() {
        // Built on first use rather than in a static initializer, so RetrofitUtils.getRetrofit()
        // is not touched until a request is actually made; every later call returns the same
        // proxy.
        if (mHomepageService == null) {
            mHomepageService = RetrofitUtils.getRetrofit().create(HomepageService.class);
        }
        return mHomepageService;
    }

    /**
     * 获取日常推荐数据
     */
    public static Observable<Result<HomepageResponse>> getDailyRecommendData(DailyRecommendRequest request) {
        // Because of the Result wrapper, network failures arrive as a Result holding the error,
        // and non-2xx replies arrive as a Result holding the response, instead of through onError,
        // so subscribers must inspect it. getMyConcernsData takes the same DailyRecommendRequest
        // type but posts to a different path.
        return getHomepageService().iGetDailyRecommendData(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取我的关注的数据
     */
    public static Observable<Result<HomepageResponse>> getMyConcernsData(DailyRecommendRequest request) {
        return getHomepageService().iGetMyConcernsData(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取关注界面的接口数据
     */
    public static Observable<Result<ConcernsRecommendResponse>> getConcernsRecommendData(ConcernsRecommendRequest request) {
        // The service method takes a full relative URL, so the query string is built here from the
        // endpoint path and the request params. That string replaces any path on the service side.
        return getHomepageService().iGetConcernsRecommendData(GetRequestUtil.getRqstUrl("mobileBusiness/myFollow/watchCount", request.getParams()));
    }

    /**
     * 获取企业版进入栏目数据
     */
    public static Observable<Result<AccessColumnResponse>> getAccessColumnInfo(AccessColumnRequest request) {
        return getHomepageService().iAccessColumnInfo(GetRequestUtil.getRqstUrl("mobileBusiness/dictColumn/rootList", request.getParams()));
    }

    /**
     * 获取对应栏目ID下的栏目详情数据
     */
    public static Observable<Result<ColumnResponse>> getColumnDetailById(ColumnRequest request) {
        return getHomepageService().iGetColumnDetailById(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * app首页备课资源--》每日推荐elective cores
     */
    public static Observable<Result<ColumnResponse>> subjectResource(ColumnRequest request) {
        // Same endpoint and response type as getRecommendMusic; only the request model differs, so
        // both post whatever their getParams() produce.
        return getHomepageService().subjectResource(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取栏目树标题
     */
    public static Observable<Result<TitleResponse>> getTitleInfo(TitleRequest request) {
        String url = "mobileBusiness/dictColumn/columnTree/";
        // With a null request, the bare path with its trailing slash is requested, so the method
        // still returns an Observable instead of throwing. With a request, its id is appended
        // directly as the last path segment: an id of 42 gives .../columnTree/42.
        if (request != null) {
            url += request.getId();
        }   // 解决空指针的问题

        return getHomepageService().iGetTitleInfo(url);
    }

    /**
     * 获取项目化的栏目树标题
     */
    public static Observable<Result<ProjectMemberTitleResponse>> getProjectMemberTitleInfo(ProjectMemberTitleRequest request) {
        // Same URL building and same columnTree path as getTitleInfo; only the type the reply is
        // parsed into differs.
        String url = "mobileBusiness/dictColumn/columnTree/";
        if (request != null) {
            url += request.getId();
        }   // 解决空指针的问题

        return getHomepageService().iGetProjectMemberTitleInfo(url);
    }

    /**
     * 获取首页最上方的Banner数据
     */
    public static Observable<Result<BannerResponse>> getHomepageBannerInfo(HomepageBannerRequest request) {
        // The request argument is not read. The banner slot is chosen only by the literal ad code
        // at the end of this path, and getNewBannerInfo reuses the same service call with another
        // code.
        return getHomepageService().iGetHomepageBannerInfo("mobileBusiness/ad/code/index-top");
    }

    /**
     * 获取最新资讯的Banner
     */
    public static Observable<Result<BannerResponse>> getNewBannerInfo(HomepageBannerRequest request) {
        // Same service call as getHomepageBannerInfo, so both return BannerResponse; only the ad
        // code segment of the path differs.
        return getHomepageService().iGetHomepageBannerInfo("mobileBusiness/ad/code/index-ad");
    }

    /**
     * app首页备课资源-视频
     */
    public static Observable<Result<PageListResponse>> videoPageList(PageListRequest request) {
        // videoPageList, textPageList and courseResourcePageList all take PageListRequest and
        // return PageListResponse, so one request object can be sent to any of the three; only the
        // POST path differs.
        return getHomepageService().videoPageList(GetRequestUtil.getRequestParams(request.getParams()));
    }


    /**
     * app首页备课资源-文字
     */
    public static Observable<Result<PageListResponse>> textPageList(PageListRequest request) {
        return getHomepageService().textPageList(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 主页继续看下方的全部数据
     */
    public static Observable<Result<PageListResponse>> courseResourcePageList(PageListRequest request) {
        return getHomepageService().courseResourcePageList(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 请求图文详情数据
     */
    public static Observable<Result<ImageTextDetailResponse>> getImageTextDetail(ImageTextDetailRequest request) {
        // This method and getAlbumImageDetail post to the same resourceInfo/info endpoint. Which
        // one is called decides only whether the reply is parsed as ImageTextDetailResponse or
        // AlbumImageResponse.
        return getHomepageService().iGetImageTextDetail(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 请求专辑图文详情数据
     */
    public static Observable<Result<AlbumImageResponse>> getAlbumImageDetail(AlbumImageRequest request) {
        return getHomepageService().iGetAlbumImageDetail(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 请求图文推荐详情数据
     */
    public static Observable<Result<ImageTextRecommendResponse>> getImageTextRecommend(ImageTextRecommendRequest request) {
        return getHomepageService().iGetImageTextRecommend(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 请求搜索的数据
     */
    public static Observable<Result<SearchKeywordResponse>> getSearchKeywordList(SearchKeywordRequest request) {
        return getHomepageService().iGetSearchKeywordList(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<SearchHomepageDetailResponse>> getSearchHomepageDetail(SearchHomepageDetailRequest request) {
        // getSearchDetail calls this same service method and gets the same response type; the two
        // differ only in which request model supplies the body.
        return getHomepageService().iGetSearchHomepageDetail(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * The entity search of getSearchHomepageDetail without a type: results of every type.
     */
    public static Observable<Result<SearchHomepageDetailResponse>> getSearchDetail(SearchDetailRequest request) {
        return getHomepageService().iGetSearchHomepageDetail(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<CommonColumnResponse>> getHomepageCommonColumnData(CommonColumnRequest request) {
        return getHomepageService().iGetHomepageCommonColumnData(GetRequestUtil.getRqstUrl("mobileBusiness/resourceInfo/rootDictColumn/pageList", request.getParams()));
    }

    /**
     * 是否购买的判断
     */
    public static Observable<Result<IsBuyResponse>> requestIsBuy(IsBuyRequest request) {
        return getHomepageService().iIsBuy(GetRequestUtil.getRequestParams(request.getParams()));
    }

    public static Observable<Result<CareMoreResponse>> careMore(CareMoreRequest request) {
        return getHomepageService().careMore(GetRequestUtil.getRqstUrl("mobileBusiness/myFollow/more", request.getParams()));
    }

    /**
     * 获取我的关注作者列表数据
     */
    public static Observable<Result<ConcernsAuthorResponse>> getConcernsAuthorData(ConcernsAuthorRequest request) {
        return getHomepageService().iGetConcernsAuthorData(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取推荐最上方数据
     */
    public static Observable<Result<RecommendTopResponse>> getRecommendTopData(RecommendTopRequest request) {
        // Like the banner methods, this ignores its request argument and fetches the same literal
        // path on every call.
        return getHomepageService().iGetRecommendTopData("mobileBusiness/resourceInfo/top");
    }

    /**
     * 发表评论的接口
     */
    public static Observable<Result<SendCommentResponse>> sendComment(SendCommentRequest request) {
        // Comment posting goes through the same wrapper as the reads. The returned Observable
        // sends nothing until subscribed, so a caller that never subscribes never posts the
        // comment.
        return getHomepageService().iSendComment(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取日常推荐头部icon信息接口
     */
    public static Observable<Result<DailyRecommendIconInfoResponse>> dailyRecommendIconInfo(DailyRecommendIconInfoRequest request) {
        return getHomepageService().iDailyRecommendIconInfo(GetRequestUtil.getRqstUrl("mobileBusiness/subject/list", request.getParams()));
    }


    /**
     * 获取日常推荐中对应节点的数据
     */
    public static Observable<Result<PointRecommendResponse>> getPointRecommend(PointRecommendRequest request) {
        return getHomepageService().iPointRecommend(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 今日推荐里面礼包资源接口
     */
    public static Observable<Result<ColumnResponse>> getRecommendMusic(RecommendMusicRequest request) {
        return getHomepageService().iRecommendMusic(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 猜你喜欢接口
     */
    public static Observable<Result<GuessLikeResponse>> getGuessYouLike(GuessLikeRequest request) {
        return getHomepageService().iGuessYouLike(GetRequestUtil.getRqstUrl("mobileBusiness/recommend/guessLike", request.getParams()));
    }

    /**
     * 获取备课教材标题树
     */
    public static Observable<Result<ColumnTreeResponse>> getLessonColumnTree() {
        // Takes no request because the service method hard-codes the column id in its GET path. It
        // always fetches the same tree, unlike getTitleInfo, which appends the caller's id.
        return getHomepageService().iGetColumnTree();
    }

    /**
     * 获取备课教材的栏目列表
     */
    public static Observable<Result<LessonPortraitColumnResponse>> getLessonPortraitColumn() {
        // Also parameterless; the service annotation holds the whole path, so there is nothing to
        // build here.
        return getHomepageService().iGetLessonPortraitColumn();
    }

    /**
     * 获取备课教材的简介列表
     */
    public static Observable<Result<LessonAlbumListResponse>> getLessonAlbumList(LessonAlbumListRequest request) {
        // Unlike getLessonPortraitColumn, which uses a fixed path, this builds a GET URL from the
        // moreYXHKResource path and the request's params.
        return getHomepageService().iGetLessonAlbumList(GetRequestUtil.getRqstUrl("mobileBusiness/dictColumn/moreYXHKResource", request.getParams()));
    }

}
