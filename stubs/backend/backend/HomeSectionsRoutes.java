/* Part of the backend stand-in (see Backend): endpoints of the "home-sections" part. */
package backend;

import static backend.Store.flag;
import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Search (suggestions from the search log, results from articles, videos, albums and posts by keyword), article
 * detail and related articles, column trees and column pages, the purchase check, authors to
 * follow, and the newest app version with its download. Flags follow the app: "0" means yes.
 */
public class HomeSectionsRoutes {

    static void register(Backend b) {
        // 搜索联想: 搜索记录里包含关键字的词, 次数多的在前, 页码从 0 开始
        b.post("search/elasticSearch/queryLog_hit_page", req -> {
            String keyword = lower(req.param("keyword"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject log : req.store.list("searchLog")) {
                if (!keyword.isEmpty() && lower(str(log, "keyword")).contains(keyword)) hits.add(log);
            }
            hits.sort(Comparator.comparingInt((JsonObject o) -> o.get("hits").getAsInt()).reversed());
            JsonArray content = new JsonArray();
            for (JsonObject log : req.page(hits, 0)) {
                JsonObject o = new JsonObject();
                o.addProperty("keyword", str(log, "keyword"));
                content.add(o);
            }
            return content(content);
        });

        // 搜索结果: 标题含关键字的文章和视频, 页码从 0 开始; 每次搜索记入搜索记录
        b.post("search/elasticSearch/queryEntity_hit_page", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
            if (keyword.isEmpty()) return content(new JsonArray());
            if (req.pageNum(0) == 0) logSearch(req.store, keyword);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : resources(req.store)) {
                if (lower(str(r, "title")).contains(lower(keyword))) found.add(r);
            }
            // 专辑: 名字含关键字且有内容的栏目 (isAlbum "0")
            for (JsonObject c : req.store.list("columns")) {
                if (!lower(str(c, "name")).contains(lower(keyword))) continue;
                String type = null;
                for (JsonObject r : resources(req.store)) {
                    if (str(r, "columnId").equals(str(c, "id")) && (type == null || "video".equals(str(r, "type")))) {
                        type = str(r, "type");
                    }
                }
                if (type == null) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("title", str(c, "name"));
                o.addProperty("type", type + "_album");
                o.addProperty("isAlbum", "0");
                found.add(o);
            }
            // 短文: 正文含关键字的
            for (JsonObject e : req.store.list("essays")) {
                if (!lower(str(e, "text")).contains(lower(keyword))) continue;
                JsonObject o = e.deepCopy();
                o.addProperty("title", str(e, "text"));
                o.addProperty("imgUrl", str(e, "fileUrl"));
                found.add(o);
            }
            JsonArray content = new JsonArray();
            for (JsonObject r : req.page(found, 0)) {
                JsonObject author = author(req.store, r);
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.addProperty("type", str(r, "type"));
                o.addProperty("name", str(r, "title"));
                o.addProperty("avatar", str(author, "avatar"));
                o.addProperty("author", str(author, "name"));
                o.addProperty("createDate", millis(str(r, "createTime")));
                o.addProperty("noHtmlDes", HomeRoutes.plain(r));
                o.addProperty("attachment", str(r, "imgUrl"));
                o.addProperty("watchCount", num(r, "watchCount"));
                o.addProperty("isAlbum", r.has("isAlbum") ? str(r, "isAlbum") : "1");
                o.addProperty("timeLength", str(r, "timeLength"));
                content.add(o);
            }
            return content(content);
        });

        // 图文详情; 每次查看阅读数加一, 登录的读者记入历史记录
        b.post("mobileBusiness/resourceInfo/info", req -> {
            // 视频与短文由 VideoRoutes 回答
            if (!"text".equals(req.param("type"))) return VideoRoutes.info(b, req);
            JsonObject a = req.store.byId("articles", req.param("id"));
            if (a == null) return Response.fail(500, "内容不存在");
            a.addProperty("watchCount", num(a, "watchCount") + 1);
            JsonObject user = req.user();
            JsonObject author = author(req.store, a);
            JsonObject column = req.store.byId("columns", a.get("columnId"));
            JsonObject root = rootOf(req.store, column);
            String id = a.get("id").getAsString();
            if (user != null) ListenRoutes.watched(req.store, user, id).addProperty("type", "text");
            JsonObject d = new JsonObject();
            d.add("id", a.get("id"));
            d.addProperty("title", str(a, "title"));
            d.addProperty("authorTel", str(author, "telephone"));
            d.addProperty("authorName", str(author, "name"));
            d.addProperty("authorHeadUrl", str(author, "avatar"));
            d.addProperty("columnId", str(column, "id"));
            d.addProperty("columnName", str(column, "name"));
            d.addProperty("rootColumnId", str(root, "id"));
            d.addProperty("rootColumnName", str(root, "name"));
            d.addProperty("imgUrlSquare", str(a, "imgUrl"));
            d.addProperty("createTime", str(a, "createTime"));
            d.addProperty("text", str(a, "content"));
            // 图文详情读 isFollow 为 "0" 未关注, "1" 已关注
            d.addProperty("isFollow", user != null && has(req.store, "follows", user, "authorTel", str(author, "telephone")) ? "1" : "0");
            d.addProperty("isStar", flag(user != null && has(req.store, "stars", user, "resourceId", id)));
            d.addProperty("star", count(req.store, "stars", id));
            d.addProperty("isCollect", flag(user != null && has(req.store, "collects", user, "resourceId", id)));
            d.addProperty("collect", count(req.store, "collects", id));
            d.addProperty("watchCount", num(a, "watchCount"));
            d.addProperty("isComment", a.has("isComment") ? str(a, "isComment") : "0");
            return Response.ok(d);
        });

        // 相关图文: 同一作者的其它文章
        b.post("mobileBusiness/resourceInfo/textRecommend", req -> {
            String id = req.param("id");
            String tel = req.param("authorTel");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : req.store.list("articles")) {
                JsonObject author = author(req.store, a);
                if (a.get("id").getAsString().equals(id) || !str(author, "telephone").equals(tel)) continue;
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("imgUrl", str(a, "imgUrl"));
                o.addProperty("author", str(author, "name"));
                o.addProperty("watchCount", num(a, "watchCount"));
                o.addProperty("createTime", str(a, "createTime"));
                list.add(o);
            }
            return Response.ok(list);
        });

        // 栏目树: 该栏目和它的子栏目 (两级)
        b.get("mobileBusiness/dictColumn/columnTree/{id}", req -> {
            JsonObject column = req.store.byId("columns", req.pathParam("id"));
            if (column == null) return Response.fail(500, "栏目不存在");
            return Response.ok(tree(req.store, column, 2));
        });

        // 栏目内容: 该栏目的文章和视频, 新的在前, 页码从 0 开始
        b.post("mobileBusiness/resourceInfo/dictColumn/pageList", req -> {
            String columnId = req.param("id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : HomeRoutes.listed(req.store)) {
                if (str(r, "columnId").equals(columnId)) list.add(r);
            }
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject r : req.page(list, 0)) data.add(HomeRoutes.columnItem(req.store, r));
            return Response.ok(data);
        });

        // 是否购买: 有已支付 (state "1") 的订单才算; 支付没有重建, 所以总是未购买
        b.post("mobileBusiness/dictColumn/isBuy", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            boolean bought = false;
            for (JsonObject order : req.store.where("orders", "productId", req.param("id"))) {
                if (user.get("id").equals(order.get("userId")) && "1".equals(str(order, "state"))) bought = true;
            }
            JsonObject d = new JsonObject();
            d.addProperty("isBuy", flag(bought));
            return Response.ok(d);
        });

        // 更多可关注的作者: 还没关注的, 页码从 1 开始
        b.get("mobileBusiness/myFollow/more", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : req.store.list("authors")) {
                if (str(a, "telephone").equals(str(user, "telephone"))
                        || has(req.store, "follows", user, "authorTel", str(a, "telephone"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.addProperty("authorTel", str(a, "telephone"));
                o.addProperty("author", str(a, "name"));
                o.addProperty("authorHeadUrl", str(a, "avatar"));
                o.addProperty("remark", str(a, "info"));
                o.addProperty("isFollow", "1");
                rows.add(o);
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 最新版本; url 相对接口地址, 指向下面的下载
        b.get("mobileBusiness/version/max", req -> {
            JsonObject newest = null;
            for (JsonObject v : req.store.list("appVersions")) {
                if (newest == null || num(v, "versionCode") > num(newest, "versionCode")) newest = v;
            }
            if (newest == null) return Response.fail(500, "没有版本信息");
            JsonObject d = new JsonObject();
            d.addProperty("version", str(newest, "version"));
            d.addProperty("versionCode", num(newest, "versionCode"));
            d.addProperty("info", str(newest, "info"));
            d.addProperty("forceUpdate", newest.has("forceUpdate") && newest.get("forceUpdate").getAsBoolean());
            d.addProperty("url", "mobileBusiness/version/file/" + newest.get("id").getAsString());
            return Response.ok(d);
        });

        // 安装包下载: 没有真的安装包, 发回一份写明版本的文件
        b.get("mobileBusiness/version/file/{id}", req -> {
            JsonObject v = req.store.byId("appVersions", req.pathParam("id"));
            if (v == null) return Response.status(404, 404, "no such version");
            String text = "app " + str(v, "version") + " (" + num(v, "versionCode") + ")\n" + str(v, "info") + "\n";
            return Response.text("application/vnd.android.package-archive", text);
        });
    }

    private static Response content(JsonArray content) {
        JsonObject o = Response.base(Response.OK, "success");
        o.add("content", content);
        return Response.json(o);
    }

    private static void logSearch(Store store, String keyword) {
        JsonObject log = store.find("searchLog", "keyword", keyword);
        if (log == null) {
            log = new JsonObject();
            log.addProperty("keyword", keyword);
            log.addProperty("hits", 0);
            store.add("searchLog", log);
        }
        log.addProperty("hits", log.get("hits").getAsInt() + 1);
    }

    /** Articles (type text) and videos (type video), newest first. */
    private static List<JsonObject> resources(Store store) {
        List<JsonObject> all = HomeRoutes.resources(store);
        all.removeIf(o -> "audio".equals(str(o, "type")));
        return all;
    }

    private static JsonObject tree(Store store, JsonObject column, int depth) {
        JsonObject node = new JsonObject();
        node.add("id", column.get("id"));
        node.addProperty("description", str(column, "name"));
        node.addProperty("remark", str(column, "remark"));
        JsonArray children = new JsonArray();
        if (depth > 0) {
            for (JsonObject c : store.where("columns", "parentId", column.get("id"))) {
                children.add(tree(store, c, depth - 1));
            }
        }
        node.add("childrenList", children);
        return node;
    }

    private static JsonObject rootOf(Store store, JsonObject column) {
        JsonObject c = column;
        while (c != null && !str(c, "parentId").isEmpty() && !"0".equals(str(c, "parentId"))) {
            JsonObject parent = store.byId("columns", c.get("parentId"));
            if (parent == null) break;
            c = parent;
        }
        return c;
    }

    private static JsonObject author(Store store, JsonObject resource) {
        return resource == null ? null : store.byId("authors", resource.get("authorId"));
    }

    private static int count(Store store, String table, String resourceId) {
        return store.where(table, "resourceId", resourceId).size();
    }

    private static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
