/*
 * OkHttp interceptor that logs each request's URL, form parameters and headers, then passes the
 * request on and logs textual response bodies. Form bodies are logged as key=value pairs and as a
 * query-style URL rebuilt from them; other requests log just the URL. Text, JSON or XML responses
 * are read fully into a string and handed back inside a fresh body holding that string, so the
 * caller can still read it.
 */
package com.ixtaro.lib_base.net.interceptors;

import com.ixtaro.lib_util.MyLogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http 请求日志输出
 */
public class LogInterceptor implements Interceptor {
    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String url = request.url().toString();

        RequestBody requestBody = request.body();

        boolean isPostFrom = requestBody instanceof FormBody;
        //显示url 请求参数
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        sbUrl.append("?");

        //显示表单请求参数
        StringBuilder sbPara = new StringBuilder();
        if (isPostFrom) {
            FormBody formBody = (FormBody) requestBody;

            int paramSize = formBody.size();

            for (int i = 0; i < paramSize; i++) {
                // Encoded names and values are used, so they are logged percent-encoded as they
                // are sent.
                String key = formBody.encodedName(i);
                String value = formBody.encodedValue(i);

                sbUrl.append(key);
                sbUrl.append("=");
                sbUrl.append(value);
                // Separator goes only between pairs: for fields a=1 and b=2 the logged URL ends in
                // ?a=1&b=2.
                if (i < paramSize - 1) {
                    sbUrl.append("&");
                }

                //日志显示 表单请求参数
                sbPara.append(key);
                sbPara.append("=");
                sbPara.append(value);
                sbPara.append(",");
            }


            int baseParamLen = sbPara.length();
            if (baseParamLen > 0) {
                // Drops the comma added after the last pair, turning a=1,b=2, into a=1,b=2;
                // skipped when the form has no fields.
                sbPara.delete(baseParamLen - 1, baseParamLen);
            }

            MyLogUtil.d("Http", "| RequestParams" + ":{" + sbPara.toString() + "}");
            MyLogUtil.d("Http", sbUrl.toString());
        }
        if (!isPostFrom) {
            MyLogUtil.d("Http", url);
        }

        //显示header参数
        Headers headers = request.headers();
        if (null != headers) {
            int headerSize = headers.size();
            StringBuilder sbHead = new StringBuilder();
            for (int i = 0; i < headerSize; i++) {
                String headerKey = headers.name(i);
                String headerValue = headers.value(i);
                sbHead.append(headerKey);
                sbHead.append("=");
                sbHead.append(headerValue);
                if (i < headerSize - 1) {
                    sbHead.append("&");
                }
            }

            // Headers are joined the same way as form fields, as name=value pairs separated by &.
            MyLogUtil.d("Http", url + " header-->" + sbHead);
        }

        Response response = chain.proceed(request); // 对Response解析
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        // Only textual bodies are read and logged; other bodies go to the caller unread.
        boolean isTextBody = mediaType != null && ("text".equals(mediaType.type())
                || mediaType.subtype().contains("json") || mediaType.subtype().contains("xml"));
        // For example, application/json is read because of its subtype and text/html because of
        // its type, while image/png is logged only by its media type.
        if (!isTextBody) {
            MyLogUtil.d("Http", url + " " + mediaType);
            return response;
        }
        // string() reads the whole body into memory, decoding it with the charset from the content
        // type.
        String strBody = responseBody.string();
        if (responseBody == null) {
            MyLogUtil.d("Http", url + " 返回结果为空");
        } else {
            MyLogUtil.d("Http", url + " " + strBody);
        }

        // 响应体已被读取，需重新构建后返回
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, strBody))
                .build();

    }
}
