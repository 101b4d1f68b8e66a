/*
 * Declares the Retrofit endpoints behind MineManager, each mapping to one HTTP call whose
 * Observable emits a single Result once subscribed. Three request shapes are used: bodiless GETs
 * whose whole relative URL is passed in through @Url, POST or PUT calls carrying a JsonObject or
 * raw RequestBody through @Body, and @FormUrlEncoded POSTs whose map entries become form fields.
 * Fixed routes are relative and resolve against the base URL of the Retrofit instance that created
 * the proxy. A Result holds either the HTTP response, including non-2xx ones, or the I/O error, so
 * callers inspect it instead of relying on onError.
 */
package com.valvador.xiaoshixue.main.modules.mine.manager.service;

import com.google.gson.JsonObject;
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
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MineService {

    /**
     * 产品列表
     */
    @Streaming
    @GET
    Observable<Result<UserProductListResponse>> userProductList(@Url String url);

    /**
     * 手机端获取详细信息
     */
    @Streaming
    @GET
    Observable<Result<MobileQueryInfoResponse>> mobileQueryInfo(@Url String url);

    /**
     * 查询所有地市
     */
    @Streaming
    @GET
    Observable<Result<GetAllDistrictResponse>> getAllDistrict(@Url String url);

    /**
     * 字典类型查询
     */
    @Streaming
    @GET
    Observable<Result<DictTypeResponse>> dictType(@Url String url);

    /**
     * 查询所有机构
     */
    @Streaming
    @GET
    Observable<Result<QueryAllOrgResponse>> queryAllOrg(@Url String url);

    /**
     * 退出登录
     */
    @DELETE("auth/token/logout")
    Observable<Result<DeleteResponse>> delete();

    /**
     * 我的全部关注
     */
    @POST("mobileBusiness/myFollow/all")
    Observable<Result<CareAllResponse>> careAll(@Body JsonObject body);

    /**
     * 作者信息
     */
    @POST("mobileBusiness/resourceInfo/authorInfo")
    Observable<Result<AuthorInfoResponse>> authorInfo(@Body RequestBody body);

    /**
     * 作者作品
     */
    @POST("mobileBusiness/resourceInfo/authorResource")
    Observable<Result<AuthorResourceResponse>> authorResource(@Body JsonObject params);

    /**
     * 获取作者相关秀
     */
    @POST("mobileBusiness/resourceInfo/authorShows")
    Observable<Result<AuthorShowsResponse>> authorShows(@Body JsonObject params);

    /**
     * 获取我的收藏
     */
    @Streaming
    @GET
    Observable<Result<GetCollectionResponse>> getCollection(@Url String url);

    /**
     * 获取订单
     */
    @FormUrlEncoded
    @POST("mobileBusiness/order/orderList/type")
    Observable<Result<OrderResponse>> getOrderInfo(@FieldMap Map<String, String> fields);

    /**
     * 收藏和取消收藏
     */
    @PUT("mobileBusiness/collect")
    Observable<Result<CollectResponse>> collect(@Body JsonObject body);

    /**
     * 获取历史记录
     */
    @Streaming
    @GET
    Observable<Result<HistoryRecordResponse>> historyRecord(@Url String url);

    /**
     * 获取我的作品
     */
    @Streaming
    @GET
    Observable<Result<GetMyWorkResponse>> getMyWork(@Url String url);

    /**
     * 获取每日图片
     */
    @Streaming
    @GET
    Observable<Result<EverydayResponse>> iGetEverydayImgInfo(@Url String url);

    /**
     * 获取个人账户金额信息
     */
    @Streaming
    @GET
    Observable<Result<AccountInfoResponse>> iGetAccountInfo(@Url String url);

    /**
     * 查询可提现金额明细
     */
    @FormUrlEncoded
    @POST("mobileBusiness/accountRecord/listCashRecord")
    Observable<Result<AccountDetailResponse>> iGetAccountDetailList(@FieldMap Map<String, String> fields);

    /**
     * 提交提现申请
     */
    @POST("mobileBusiness/order/cashOut/aliPay")
    Observable<Result<WithdrawDepositResponse>> withdrawDeposit(@Body JsonObject body);

    /**
     * 查询上次提现的支付宝信息
     */
    @Streaming
    @GET
    Observable<Result<LastCashOutInfoResponse>> lastCashOutInfo(@Url String url);

    // 他人提问
    @POST("mobileBusiness/question/heQuestion")
    Observable<Result<AskResponse>> iGetAskListInfo(@Body RequestBody body);

    // 他人提问
    @POST("mobileBusiness/question/OtherPeopleQuestion")
    Observable<Result<OtherPeopleQuestionResponse>> iGetOtherPeopleQuestion(@Body RequestBody body);
}
