/*
 * Turns a string map into a request payload: a Gson JsonObject, a GET URL with an encoded query,
 * or an OkHttp RequestBody typed as UTF-8 JSON. Every body method serializes through toString with
 * one shared MediaType, so getRequestBodyParams is getRequestParams followed by create.
 */
package com.ixtaro.lib_util;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把请求参数做成 JSON 请求体或带参数的 GET 地址
 */
public class GetRequestUtil {
    /**
     * Parsed once and reused for each body built here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** 参数做成 JSON 对象 (值都是字符串) */
    public static JsonObject getRequestParams(HashMap<String, String> params) {
        JsonObject jsonObject = new JsonObject();
        // Order follows the HashMap, not insertion order, both here and in the query string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonObject.addProperty(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    /** path?key=value&... , 值做 URL 编码 */
    public static String getRqstUrl(String path, HashMap<String, String> params) {
        StringBuilder url = new StringBuilder(path);
        // The first pair gets '?' and later ones '&', so "/api" with {a=1, b=x y} becomes
        // "/api?a=1&b=x+y" in some order; empty params return the path unchanged.
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null key or value stays null after urlEncode, and StringBuilder appends it as the
            // text "null".
            url.append(separator).append(EncodeUtil.urlEncode(entry.getKey()))
                    .append('=').append(EncodeUtil.urlEncode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    public static RequestBody getRequestBodyParams(HashMap<String, String> params) {
        return RequestBody.create(JSON, getRequestParams(params).toString());
    }

    public static RequestBody getRequestBody(JSONObject jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    public static RequestBody getRequestBody(JSONArray jsonArray) {
        return RequestBody.create(JSON, jsonArray.toString());
    }
}
