/* Part of the backend stand-in (see Backend): endpoints of the "circle" part (小影圈 posts,
 * the module_type dictionary, and the object store that uploads go to). */
package backend;

import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleRoutes {

    static void register(Backend b) {
        // 圈子模块字典
        b.get("system/dict/data/type/module_type", req -> Response.ok(req.store.list("moduleTypes")));

        // 推荐：全部动态，新的在前；index 从 0 起
        b.post("mobileBusiness/shows/recommend", req ->
                Response.ok(req.page(items(req.store, req.user(), req.store.list("shows")), 0)));

        // 某个模块的动态
        b.post("mobileBusiness/shows/module", req ->
                Response.ok(req.page(items(req.store, req.user(), req.store.where("shows", "module", req.param("module"))), 0)));

        // 登录用户可以发布，"0" 表示有权限
        b.get("mobileBusiness/shows/hasRelease", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("hasReleasePermission", req.user() != null ? "0" : "1");
            return Response.ok(d);
        });

        // 发布：text 为 URL 编码，data 为 [{fileUrl,imgUrl,width,height}] 的 JSON 文本
        b.post("mobileBusiness/shows", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String module = req.param("module");
            if (module == null || module.isEmpty()) return Response.fail(500, "请选择圈子");
            JsonArray files;
            try {
                files = JsonParser.parseString(req.param("data")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Response.fail(500, "发布内容有误");
            }
            if (files.size() == 0) return Response.fail(500, "请添加图片或视频");
            for (int i = 0; i < files.size(); i++) files.get(i).getAsJsonObject().addProperty("sort", i);
            String text = req.param("text");
            JsonObject s = new JsonObject();
            s.addProperty("id", String.valueOf(req.store.nextId()));
            s.add("userId", user.get("id"));
            s.addProperty("module", module);
            s.addProperty("type", "video".equals(req.param("type")) ? "showvideo" : "showtext");
            s.addProperty("text", text == null ? "" : URLDecoder.decode(text, StandardCharsets.UTF_8));
            s.add("fileList", files);
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("share", 0);
            req.store.add("shows", s);
            JsonObject d = new JsonObject();
            d.addProperty("id", str(s, "id"));
            d.addProperty("display", "0");
            return Response.ok(d);
        });

        // 删除自己的动态
        b.post("mobileBusiness/shows/delete", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject s = req.store.byId("shows", req.param("id"));
            if (s == null) return Response.fail(500, "动态不存在");
            if (!user.get("id").equals(s.get("userId"))) return Response.fail(500, "只能删除自己的动态");
            req.store.remove("shows", str(s, "id"));
            JsonObject d = new JsonObject();
            d.addProperty("id", str(s, "id"));
            return Response.ok(d);
        });

        // 动态详情
        b.post("mobileBusiness/resourceInfo/showsInfo", req -> {
            JsonObject s = req.store.byId("shows", req.param("id"));
            if (s == null) return Response.fail(500, "动态不存在");
            return Response.ok(item(req.store, req.user(), s));
        });

        // 分享计数：按分享面板发来的 type 找表 (短文 image_essay / video_essay 在 essays)
        b.post("mobileBusiness/resourceInfo/share", req -> {
            String type = req.param("type") == null ? "" : req.param("type");
            String table = type.endsWith("_essay") ? "essays" : SHARED.get(type);
            JsonObject s = table == null ? null : req.store.byId(table, req.param("id"));
            if (s == null) return Response.fail(500, "资源不存在");
            s.addProperty("share", num(s, "share") + 1);
            return Response.ok();
        });

        // 对象存储：文件以 base64 上传，存在 目录/日期/名字 下，答回访问地址
        b.post("cos/upload", req -> {
            String content = req.param("content");
            String name = req.param("name");
            if (content == null || name == null || name.contains("/")) return Response.fail(500, "上传内容有误");
            String path = seg(req.param("folder")) + "/" + seg(req.param("dateDir")) + "/" + name;
            JsonObject f = new JsonObject();
            f.addProperty("path", path);
            f.addProperty("content", content);
            req.store.add("cosFiles", f);
            return Response.ok(b.url() + "cos/" + path);
        });
        b.get("cos/{folder}/{date}/{name}", req -> {
            String path = req.pathParam("folder") + "/" + req.pathParam("date") + "/" + req.pathParam("name");
            JsonObject f = req.store.find("cosFiles", "path", path);
            if (f == null) return Response.status(404, 404, "no such file");
            String type = java.net.URLConnection.guessContentTypeFromName(path);
            return Response.bytes(type == null ? "application/octet-stream" : type,
                    java.util.Base64.getDecoder().decode(str(f, "content")));
        });
    }

    /** The table of each share type the app sends; albums of videos and articles are columns. */
    private static final Map<String, String> SHARED = Map.of("xyqshare", "shows", "video", "videos",
            "text", "articles", "audio", "audios", "audio_album", "audioAlbums", "live", "liveRooms",
            "video_album", "columns", "text_album", "columns");

    private static String seg(String s) {
        return s == null || s.isEmpty() ? "default" : s.replace("/", "_");
    }

    private static List<JsonObject> items(Store store, JsonObject user, List<JsonObject> shows) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = shows.size() - 1; i >= 0; i--) out.add(item(store, user, shows.get(i)));
        return out;
    }

    /** A post as the app reads it (CommonXyListResponse.DataBean / ShowInfoResponse.DataBean). */
    private static JsonObject item(Store store, JsonObject user, JsonObject s) {
        JsonObject o = s.deepCopy();
        String id = str(s, "id");
        JsonObject author = store.byId("users", str(s, "userId"));
        if (author != null) {
            o.addProperty("authorName", str(author, "nickName"));
            o.addProperty("authorHeadUrl", str(author, "headImage"));
            o.addProperty("authorTel", str(author, "telephone"));
        }
        boolean starred = false;
        for (JsonObject st : store.where("stars", "resourceId", id)) {
            if (user != null && user.get("id").equals(st.get("userId"))) starred = true;
        }
        o.addProperty("isStar", starred ? "0" : "1");
        o.addProperty("star", store.where("stars", "resourceId", id).size());
        o.addProperty("comment", store.where("comments", "resourceId", id).size());
        return o;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
