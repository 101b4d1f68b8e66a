/*
 * Static gateway that turns each page's request object into a call on the Retrofit-backed
 * MineService and passes the resulting Observable back unchanged. Every method first gets the one
 * shared service proxy through getMineService. It then shapes its arguments in one of these ways:
 * GET endpoints receive a full URL string from GetRequestUtil.getRqstUrl, JSON endpoints receive a
 * body from GetRequestUtil.getRequestParams or a caller-built RequestBody, and form endpoints
 * receive the request's params map as is. Nothing is sent until the returned Observable is
 * subscribed, and failures come back wrapped in the Result rather than thrown here.
 */
package com.valvador.xiaoshixue.main.modules.mine.manager;

import com.valvador.xiaoshixue.main.modules.mine.manager.service.MineService;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountDetailResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AskResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorShowsResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.CareAllResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.EverydayResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetCollectionResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetMyWorkResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.HistoryRecordResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.LastCashOutInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.MobileQueryInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.QueryAllOrgResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.UserProductListResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.WithdrawDepositResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AccountDetailRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AccountInfoRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AuthorResourceRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AuthorShowsRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.CareAllRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.CollectRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DeleteRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.DictTypeRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.EverydayRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetAllDistrictRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetCollectionRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.GetMyWorkRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.HistoryRecordRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.LastCashOutInfoRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.MobileQueryInfoRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.QueryAllOrgRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.UserProductListRequest;
import com.valvador.xiaoshixue.main.modules.mine.model.request.WithdrawDepositRequest;
import com.valvador.xiaoshixue.main.modules.mine.order.model.request.OrderRequest;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

/**
 * Holds only static members, and no method subscribes, so the caller decides threading, disposal
 * and error handling.
 */
public class MineManager {

    /**
     * Cached service proxy, null until the first call to getMineService, then shared by every
     * method.
     */
    private static MineService mMineService;

    private MineManager() {
        // Throwing here blocks instances even when the private constructor is reached through
        // reflection.
        throw new RuntimeException("you cannot new MineManager!");
    }

    /**
     * Builds the proxy from RetrofitUtils.getRetrofit() on the first call and returns the same one
     * afterwards. The service therefore stays bound to whichever Retrofit instance existed at that
     * first call.
     */
    private static MineService getMineService() {
        if (null == mMineService) {
            mMineService = RetrofitUtils.getRetrofit().create(MineService.class);
        }
        return mMineService;
    }

    /**
     * 获得产品列表
     */
    public static Observable<Result<UserProductListResponse>> userProductList(final UserProductListRequest request) {
        // getRqstUrl combines the relative path with the request's params into the String that
        // MineService takes as its @Url. A null request fails here with a NullPointerException
        // before any network work; the same holds for every method that reads request.getParams().
        return getMineService().userProductList(GetRequestUtil.getRqstUrl("mobileBusiness/userProduct/userProductList", request.getParams()));
    }

    /**
     * 手机端获取详细信息
     */
    public static Observable<Result<MobileQueryInfoResponse>> mobileQueryInfo(final MobileQueryInfoRequest request) {
        return getMineService().mobileQueryInfo(GetRequestUtil.getRqstUrl("system/mobileUser/mobileQueryInfo/getDetailInfo", request.getParams()));
    }

    /**
     * 查询所有地市
     */
    public static Observable<Result<GetAllDistrictResponse>> getAllDistrict(final GetAllDistrictRequest request) {
        return getMineService().getAllDistrict(GetRequestUtil.getRqstUrl("system/district/getAllDistrict", request.getParams()));
    }

    /**
     * 字典类型查询
     */
    public static Observable<Result<DictTypeResponse>> dictType(final DictTypeRequest request) {
        String url;
        // Only this method accepts a null request, and it then asks for the bare type path.
        // Otherwise the type becomes the last path segment, so a dictType of "sex" gives
        // system/dict/data/type/sex.
        if (request == null) {
            url = "system/dict/data/type";
        } else {
            // String concatenation turns a null dictType into the literal segment "null" rather
            // than failing.
            url = "system/dict/data/type/" + request.getDictType();
        }
        return getMineService().dictType(url);
    }

    /**
     * 查询所有机构
     */
    public static Observable<Result<QueryAllOrgResponse>> queryAllOrg(final QueryAllOrgRequest request) {
        return getMineService().queryAllOrg(GetRequestUtil.getRqstUrl("system/org/queryParam/queryAllOrg", request.getParams()));
    }

    /**
     * 退出登录
     */
    public static Observable<Result<DeleteResponse>> delete(final DeleteRequest request) {
        // No arguments are sent, because the route and the DELETE method are both fixed by the
        // annotation in MineService.
        return getMineService().delete();
    }

    /**
     * 我的全部关注
     */
    public static Observable<Result<CareAllResponse>> careAll(final CareAllRequest request) {
        // getRequestParams turns the params into the JsonObject that MineService posts as the JSON
        // body.
        return getMineService().careAll(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取作者相关信息
     */
    public static Observable<Result<AuthorInfoResponse>> authorInfo(final RequestBody body) {
        // The caller builds the RequestBody, so its content type and bytes go out untouched.
        return getMineService().authorInfo(body);
    }

    /**
     * 作者作品
     */
    public static Observable<Result<AuthorResourceResponse>> authorResource(final AuthorResourceRequest params) {
        return getMineService().authorResource(GetRequestUtil.getRequestParams(params.getParams()));
    }

    /**
     * 获取作者相关秀
     */
    public static Observable<Result<AuthorShowsResponse>> authorShows(final AuthorShowsRequest params) {
        return getMineService().authorShows(GetRequestUtil.getRequestParams(params.getParams()));
    }

    /**
     * 获取我的收藏
     */
    public static Observable<Result<GetCollectionResponse>> getCollection(final GetCollectionRequest request) {
        return getMineService().getCollection(GetRequestUtil.getRqstUrl("mobileBusiness/collect/my", request.getParams()));
    }

    /**
     * 获取订单列表
     */
    public static Observable<Result<OrderResponse>> getOrderInfo(final OrderRequest request) {
        // The params map goes straight into a form-encoded POST, with each entry becoming one form
        // field. Retrofit rejects a null key or value in that map with an
        // IllegalArgumentException.
        return getMineService().getOrderInfo(request.getParams());
    }

    /**
     * 收藏与取消收藏
     */
    public static Observable<Result<CollectResponse>> collect(final CollectRequest request) {
        // Uses the same JSON-body shaping as careAll, but MineService sends it with PUT instead of
        // POST.
        return getMineService().collect(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取历史记录
     */
    public static Observable<Result<HistoryRecordResponse>> historyRecord(final HistoryRecordRequest request) {
        return getMineService().historyRecord(GetRequestUtil.getRqstUrl("mobileBusiness/record/history", request.getParams()));
    }

    /**
     * 获取我的作品
     */
    public static Observable<Result<GetMyWorkResponse>> getMyWork(final GetMyWorkRequest request) {
        return getMineService().getMyWork(GetRequestUtil.getRqstUrl("mobileBusiness/collect/my", request.getParams()));
    }

    /**
     * 每日图片
     */
    public static Observable<Result<EverydayResponse>> getEverydayImgInfo(final EverydayRequest request) {
        // The path starts with a slash, so Retrofit resolves it from the host root of the base URL
        // rather than under any path segment the base URL carries.
        return getMineService().iGetEverydayImgInfo("/mobileBusiness/tDailyphoto/date");
    }

    /**
     * 获取个人账户金额信息
     */
    public static Observable<Result<AccountInfoResponse>> getAccountInfo(final AccountInfoRequest request) {
        return getMineService().iGetAccountInfo("/mobileBusiness/account/getInfo");
    }

    /**
     * 查询可提现金额明细
     */
    public static Observable<Result<AccountDetailResponse>> getAccountDetailList(final AccountDetailRequest request) {
        // Takes the same form-field route as getOrderInfo, so the same null-entry rule applies to
        // the params map.
        return getMineService().iGetAccountDetailList(request.getParams());
    }

    /**
     * 提现
     */
    public static Observable<Result<WithdrawDepositResponse>> withdrawDeposit(final WithdrawDepositRequest request) {
        // Retrofit Observables are cold, so every subscription to this one posts the withdrawal
        // request again.
        return getMineService().withdrawDeposit(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 查询上次提现的支付宝信息
     */
    public static Observable<Result<LastCashOutInfoResponse>> lastCashOutInfo(final LastCashOutInfoRequest request) {
        // Like getEverydayImgInfo, this path has a leading slash, so it resolves from the host
        // root rather than under the base URL's own path.
        return getMineService().lastCashOutInfo(GetRequestUtil.getRqstUrl("/mobileBusiness/cashout/CashOut/lastCashOutInfo", request.getParams()));
    }

    // 他人提问
    public static Observable<Result<AskResponse>> getAskListInfo(final RequestBody body) {
        return getMineService().iGetAskListInfo(body);
    }

    // 他人提问
    public static Observable<Result<OtherPeopleQuestionResponse>> getOtherPeopleQuestions(final JSONObject data) {
        // getRequestBody wraps the JSONObject into the RequestBody that MineService posts, whereas
        // getAskListInfo expects the caller to supply that body already built.
        return getMineService().iGetOtherPeopleQuestion(GetRequestUtil.getRequestBody(data));
    }
}
