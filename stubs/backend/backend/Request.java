/* Part of the backend stand-in (see Backend): one incoming request, read once. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    /** Path without the leading slash, e.g. "sx/auth/oauth/token". */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form = new HashMap<>();
    /** Raw body text ("" when none). */
    public final String body;
    /** Body as JSON when it is JSON, else JsonNull. */
    public final JsonElement json;
    public final Store store;
    private final Map<String, String> pathParams;
    private final String token;

    Request(HttpExchange ex, String path, Map<String, String> pathParams, Store store) throws IOException {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.pathParams = pathParams;
        this.store = store;
        this.query = decode(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonElement parsed = JsonNull.INSTANCE;
        if (type != null && type.contains("x-www-form-urlencoded")) {
            form.putAll(decode(body));
        } else if (!body.isEmpty()) {
            try {
                parsed = JsonParser.parseString(body);
            } catch (RuntimeException notJson) {
                parsed = JsonNull.INSTANCE;
            }
        }
        this.json = parsed;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        this.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    /** A "{name}" segment of the route's path. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A named value from the query, then the form, then the top level of a JSON object body. */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body as an object (empty when the body is not one). */
    public JsonObject jsonObject() {
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The bearer token sent, or null. */
    public String token() {
        return token;
    }

    /** The logged-in user of the bearer token; null when none or unknown. */
    public JsonObject user() {
        return token == null ? null : store.userOfToken(token);
    }

    /** Page number as the app sends it: pageNum, pageNumber, pageIndex, index or current. */
    public int pageNum(int def) {
        for (String k : new String[]{"pageNum", "pageNumber", "pageIndex", "index", "current"}) {
            if (param(k) != null) return intParam(k, def);
        }
        return def;
    }

    /** Page size as the app sends it: pageSize, count or size. */
    public int pageSize(int def) {
        for (String k : new String[]{"pageSize", "count", "size"}) {
            if (param(k) != null) return intParam(k, def);
        }
        return def;
    }

    /**
     * The page of {@code all} asked for. {@code firstPage} is the number the caller gives its
     * first page (the app uses 1 on most screens, 0 on some).
     */
    public <T> List<T> page(List<T> all, int firstPage) {
        int size = pageSize(10);
        if (size <= 0) return new ArrayList<>(all);
        long from = (long) Math.max(0, pageNum(firstPage) - firstPage) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
