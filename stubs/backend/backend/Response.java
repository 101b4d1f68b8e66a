/* Part of the backend stand-in (see Backend): answers shaped as the app's BaseResponse. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class Response {
    /** BaseResponse.CODE_OK: the app's isOK() accepts code 200 (or a token, or repCode "0000"). */
    public static final int OK = 200;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Response(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any JSON object as it stands (e.g. the token answer or a captcha answer). */
    public static Response json(JsonObject o) {
        return new Response(200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    /** {code:200, msg:"success"} */
    public static Response ok() {
        return json(base(OK, "success"));
    }

    /** {code:200, msg:"success", data:...}; data may be a JsonElement, a List, a String, a number... */
    public static Response ok(Object data) {
        JsonObject o = base(OK, "success");
        o.add("data", tree(data));
        return json(o);
    }

    /** {code:200, msg:"success", rows:[...], total:n} for the app's rows/total answers. */
    public static Response rows(List<?> rows, int total) {
        JsonObject o = base(OK, "success");
        o.add("rows", tree(rows));
        o.addProperty("total", total);
        return json(o);
    }

    /** A refusal the app reads from the body: HTTP 200 with {code, msg} (code != 200). */
    public static Response fail(int code, String msg) {
        return json(base(code, msg));
    }

    /** No or unknown bearer token on an endpoint that needs a user. */
    public static Response unauthorized() {
        return status(401, 401, "请先登录");
    }

    /** A plain non-JSON body (e.g. a page for a WebView). */
    public static Response text(String contentType, String text) {
        return new Response(200, contentType, text);
    }

    /** A binary body (e.g. an image or an audio file). */
    public static Response bytes(String contentType, byte[] bytes) {
        return new Response(200, contentType, bytes);
    }

    /** HTTP status other than 200, with {code, msg}. */
    public static Response status(int http, int code, String msg) {
        return new Response(http, "application/json; charset=utf-8", GSON.toJson(base(code, msg)));
    }

    public static JsonObject base(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonElement tree(Object data) {
        return data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }
}
