/*
 * Static entry point that turns request objects into RxJava observables of Retrofit results for
 * the payment endpoints. Create and resume-order calls pass the request's params through
 * GetRequestUtil into a JSON body. State checks and deletions instead build a relative path with
 * the id appended. All calls share one lazily created PayService held in a static field, so no
 * instance is ever needed.
 */
package com.valvador.xiaoshixue.pay_ali.manager;

import com.valvador.xiaoshixue.pay_ali.model.request.CheckPayStateRequest;
import com.valvador.xiaoshixue.pay_ali.model.request.CreateOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.request.DeleteOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.request.OldOrderRequest;
import com.valvador.xiaoshixue.pay_ali.model.response.CheckPayStateResponse;
import com.valvador.xiaoshixue.pay_ali.model.response.CreateOrderResponse;
import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class PayManager {

    /**
     * Shared Retrofit proxy, null until the first getPayService call fills it.
     */
    private static PayService mHomepageService;

    /**
     * Throwing here blocks instantiation, even by reflection, so only the static methods are used.
     */
    private PayManager() {
        throw new RuntimeException("you cannot new HomepageManager!");
    }

    private static PayService getPayService() {
        // Creates the service from the shared Retrofit instance on first use and returns the same
        // proxy on every later call.
        if (null == mHomepageService) {
            mHomepageService = RetrofitUtils.getRetrofit().create(PayService.class);
        }
        return mHomepageService;
    }

    /**
     * 创建订单的接口请求
     *
     * @param baseRequest 创建订单的请求
     */
    public static Observable<Result<CreateOrderResponse>> getCreateOrderInfo(CreateOrderRequest baseRequest) {
        return getPayService().iCreateOrderInfo(GetRequestUtil.getRequestParams(baseRequest.getParams()));
    }

    /**
     * 已有订单请求
     *
     * @param oldOrderRequest 已有订单
     */
    public static Observable<Result<CreateOrderResponse>> getOldOrderInfo(OldOrderRequest oldOrderRequest) {
        return getPayService().iGetOldOrderInfo(GetRequestUtil.getRequestParams(oldOrderRequest.getParams()));
    }

    /**
     * 查询支付宝订单状态
     *
     * @param checkPayStateRequest 订单号拼接在路径中
     */
    public static Observable<Result<CheckPayStateResponse>> checkAliPayState(CheckPayStateRequest checkPayStateRequest) {
        String url;
        if (null != checkPayStateRequest) {
            // Example: out trade number A1 gives mobileBusiness/order/queryAliOrderState/A1, a
            // relative URL that Retrofit resolves against its base URL.
            url = "mobileBusiness/order/queryAliOrderState/" + checkPayStateRequest.getOutTradeNo();
        } else {
            // With a null request the path ends at the slash and carries no order number.
            url = "mobileBusiness/order/queryAliOrderState/";
        }
        return getPayService().iCheckPayState(url);
    }

    /**
     * 查询微信订单状态
     */
    public static Observable<Result<CheckPayStateResponse>> checkWxPayState(CheckPayStateRequest checkPayStateRequest) {
        String url;
        if (null != checkPayStateRequest) {
            // Same path scheme as the Alipay check, differing only in the endpoint segment; both
            // go through iCheckPayState.
            url = "mobileBusiness/order/queryWxOrderState/" + checkPayStateRequest.getOutTradeNo();
        } else {
            url = "mobileBusiness/order/queryWxOrderState/";
        }
        return getPayService().iCheckPayState(url);
    }


    /**
     * 删除提交订单记录
     *
     * @param deleteOrderRequest 删除订单记录
     */
    public static Observable<Result<DeleteOrderResponse>> deleteOrder(DeleteOrderRequest deleteOrderRequest) {
        String url;
        if (null != deleteOrderRequest) {
            // The id becomes the last path segment of an HTTP DELETE; a null request leaves that
            // segment empty.
            url = "mobileBusiness/order/remove/" + deleteOrderRequest.getId();
        } else {
            url = "mobileBusiness/order/remove/";
        }
        return getPayService().iDeleteOrder(url);
    }

}
