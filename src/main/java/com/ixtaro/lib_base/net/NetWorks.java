/*
 * Wraps any request Observable so results are checked and errors normalised before they reach the
 * caller. commonSendRequest passes each Result through checkResult and turns every error into an
 * ApiException through toApiException. It subscribes on the io scheduler and delivers on the main
 * thread. checkResult tests three things in order: transport failure, then HTTP status, then the
 * body's own code.
 */
package com.ixtaro.lib_base.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.net.exception.ServerException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * 统一发送请求: io 线程请求, 主线程回调; 任何失败都以 ApiException 走 onError
 */
public class NetWorks {
    /** 网络或数据错误, 没有服务器错误码 */
    public static final int CODE_UNKNOWN = -1;

    private static final NetWorks INSTANCE = new NetWorks();

    private NetWorks() {
    }

    public static NetWorks getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> commonSendRequest(Observable<T> observable) {
        return observable
                .map(t -> {
                    // Only Result emissions are checked; any other type passes straight through.
                    if (t instanceof Result) checkResult((Result<?>) t);
                    return t;
                })
                .onErrorResumeNext((Throwable e) -> Observable.<T>error(toApiException(e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求出错、HTTP 错误码、返回 code 表示失败, 都抛出 ApiException
     */
    private static void checkResult(Result<?> result) throws ApiException {
        // A transport failure carried inside the Result is mapped like any thrown error.
        if (result.isError()) throw toApiException(result.error());
        Response<?> response = result.response();
        if (!response.isSuccessful()) {
            // For a failing HTTP status the code is that status, and the message comes from the
            // error body when it has one.
            throw new ApiException(response.code(), errorBodyMessage(response), null);
        }
        Object body = response.body();
        if (body instanceof BaseResponse && !((BaseResponse) body).isOK()) {
            BaseResponse baseResponse = (BaseResponse) body;
            // A failing body with an empty msg gets a message built from its code; code 500 gives
            // the request-failed text ending in (500).
            String msg = TextUtils.isEmpty(baseResponse.msg) ? "请求失败(" + baseResponse.code + ")" : baseResponse.msg;
            throw new ApiException(baseResponse.code, msg, null);
        }
    }

    /** 错误返回体里服务器给的 msg, 没有时用 HTTP 错误码 */
    private static String errorBodyMessage(Response<?> response) {
        try {
            // Any failure reading or parsing the error body, including a null errorBody, falls
            // through to the status-code message.
            BaseResponse body = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
            if (body != null && !TextUtils.isEmpty(body.msg)) return body.msg;
        } catch (Exception ignored) {
        }
        return "服务器错误(" + response.code() + ")";
    }

    private static ApiException toApiException(Throwable e) {
        // An ApiException thrown by checkResult passes through unchanged when onErrorResumeNext
        // maps it again.
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof ServerException) return new ApiException(((ServerException) e).getCode(), e.getMessage(), e);
        // IOException covers connection-level failures, reported with CODE_UNKNOWN and a
        // retry-later message.
        if (e instanceof IOException) return new ApiException(CODE_UNKNOWN, "网络连接失败, 请稍后重试", e);
        return new ApiException(CODE_UNKNOWN, "数据异常", e);
    }
}
