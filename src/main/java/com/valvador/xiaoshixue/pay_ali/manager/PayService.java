/*
 * Retrofit declarations for the order endpoints. Create and resume calls post a JSON body to fixed
 * paths. The state check and deletion take their whole relative path at call time through @Url,
 * which is why one method serves both payment providers.
 */
package com.valvador.xiaoshixue.pay_ali.manager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.pay_ali.model.response.CheckPayStateResponse;
import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PayService {

    /**
     * 创建订单
     */
    @POST("mobileBusiness/order/createOrder")
    Observable<Result<CreateOrderResponse>> iCreateOrderInfo(@Body JsonObject params);

    /**
     * 检测支付状态（支付宝或微信，由 url 决定）
     */
    @GET
    @Streaming
    Observable<Result<CheckPayStateResponse>> iCheckPayState(@Url String url);

    /**
     * 已有订单继续支付
     */
    @POST("mobileBusiness/order/goOnPay")
    Observable<Result<CreateOrderResponse>> iGetOldOrderInfo(@Body JsonObject params);

    /**
     * Deletion has no fixed path; the caller supplies it with the order id already appended.
     */
    @DELETE
    @Streaming
    Observable<Result<DeleteOrderResponse>> iDeleteOrder(@Url String url);

}
