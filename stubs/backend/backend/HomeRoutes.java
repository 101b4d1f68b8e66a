/* Part of the backend stand-in (see Backend): endpoints of the "home" part. */
package backend;

import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tab: root columns, banners and ads, subject icons and their resources, the daily
 * recommendation by date, guess-you-like batches, followed authors and their content (or
 * recommendations), resource pages by root column, good-lesson sections and lists, album pages
 * and comments. Resources are the articles (text), videos and audios of the seed. Flags follow
 * the app: "0" means yes.
 */
public class HomeRoutes {

    private static final String GOOD_LESSON = "2c0ff3dc2eb04f899cc8c905472f94b1";
    private static final int GUESS_BATCH = 4;

    static void register(Backend b) {
        // 根栏目
        b.get("mobileBusiness/dictColumn/rootList", req -> {
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject c : req.store.where("columns", "parentId", 0)) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.addProperty("description", str(c, "name"));
                data.add(o);
            }
            return Response.ok(data);
        });

        // 轮播图 (index-top) 和广告位 (index-ad)
        b.get("mobileBusiness/ad/code/{code}", req -> {
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject ad : req.store.where("banners", "code", req.pathParam("code"))) {
                JsonObject o = ad.deepCopy();
                if ("live".equals(str(ad, "productType"))) {
                    JsonObject room = req.store.byId("liveRooms", str(ad, "linkId"));
                    o.addProperty("roomStatus", str(room, "status"));
                }
                data.add(o);
            }
            return Response.ok(data);
        });

        // 专题 icon: 按状态过滤, 页码从 1 开始
        b.get("mobileBusiness/subject/list", req -> {
            String status = req.param("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : req.store.list("subjects")) {
                if (status == null || status.equals(str(s, "status"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", s.get("id"));
                    o.addProperty("title", str(s, "title"));
                    o.addProperty("imgUrl", str(s, "imgUrl"));
                    rows.add(o);
                }
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 专题下的资源, 页码从 0 开始
        b.post("mobileBusiness/subjectResource/pageList", req -> {
            JsonObject subject = req.store.byId("subjects", req.param("id"));
            if (subject == null) return Response.fail(500, "专题不存在");
            List<JsonObject> all = listed(req.store);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : subject.getAsJsonArray("resourceIds")) {
                for (JsonObject r : all) {
                    if (!str(r, "id").equals(id.getAsString())) continue;
                    // 专题列表 (HomepageFreeAdapter) 只画图文和视频两种卡片: 专辑按它的课程的类型给出, isAlbum 标明是专辑;
                    // 专辑页按这个类型选的路径也按专辑记录里的类型回答
                    JsonObject o = columnItem(req.store, r);
                    o.addProperty("type", str(r, "type").replace("_album", "").replace("course", "video"));
                    list.add(o);
                }
            }
            return Response.ok(req.page(list, 0));
        });

        // 推荐直播间: 直播中的在前, 其余按开播时间
        b.get("liveBusiness/room/roomRecommend", req -> {
            JsonObject user = req.user();
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject r : req.store.list("liveRooms")) {
                JsonObject teacher = req.store.byId("users", str(r, "userId"));
                String id = str(r, "id");
                JsonObject o = r.deepCopy();
                o.addProperty("roomId", id);
                o.addProperty("userName", str(teacher, "telephone"));
                o.addProperty("nickName", str(teacher, "nickName"));
                o.addProperty("avatar", str(teacher, "headImage"));
                o.addProperty("remark", str(teacher, "org") + " " + str(teacher, "job"));
                if (!o.has("mode")) o.addProperty("mode", "mobile");
                o.addProperty("watchCount", req.store.where("liveWatchers", "roomId", id).size());
                o.addProperty("appointmentCount", req.store.where("appointments", "roomId", id).size());
                o.addProperty("isAppointment", user != null && has(req.store, "appointments", user, "roomId", id) ? "0" : "1");
                o.addProperty("isBuy", bought(req.store, user, id) ? "0" : "1");
                data.add(o);
            }
            data.sort(Comparator.comparing((JsonObject o) -> !"1".equals(str(o, "status")))
                    .thenComparingLong(o -> o.has("startLiveTime") ? o.get("startLiveTime").getAsLong() : 0));
            return Response.ok(data);
        });

        // 每日必学: 当天或之前最近的一天; isLast 为 0 表示还有更早的一天
        b.post("mobileBusiness/recommend/dailyRecommend", req -> {
            String date = req.param("date") == null ? "" : req.param("date");
            JsonObject day = null;
            int earlier = 0;
            List<JsonObject> days = new ArrayList<>(req.store.list("dailyRecommends"));
            days.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
            for (JsonObject d : days) {
                if (str(d, "date").compareTo(date) > 0) continue;
                if (day == null) day = d;
                else earlier++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("isLast", earlier > 0 ? 0 : 1);
            JsonArray info = new JsonArray();
            if (day != null) {
                for (JsonElement id : day.getAsJsonArray("resourceIds")) {
                    JsonObject r = resource(req.store, id.getAsString());
                    if (r == null) continue;
                    JsonObject o = new JsonObject();
                    o.add("id", r.get("id"));
                    o.addProperty("type", str(r, "type"));
                    o.addProperty("title", str(r, "title"));
                    o.addProperty("info", plain(r));
                    o.addProperty("imgUrl", str(r, "imgUrl"));
                    info.add(o);
                }
            }
            data.add("info", info);
            return Response.ok(data);
        });

        // 猜你喜欢: 每次请求换下一批
        b.get("mobileBusiness/recommend/guessLike", req -> {
            List<JsonObject> all = resources(req.store);
            JsonObject cursor = req.store.find("guessLikeCursor", "key", "next");
            if (cursor == null) {
                cursor = new JsonObject();
                cursor.addProperty("key", "next");
                cursor.addProperty("offset", 0);
                req.store.add("guessLikeCursor", cursor);
            }
            int offset = num(cursor, "offset");
            List<JsonObject> data = new ArrayList<>();
            for (int i = 0; i < Math.min(GUESS_BATCH, all.size()); i++) {
                JsonObject r = all.get((offset + i) % all.size());
                JsonObject author = author(req.store, r);
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.addProperty("type", str(r, "type"));
                o.addProperty("title", str(r, "title"));
                o.addProperty("imgUrl", str(r, "imgUrl"));
                o.addProperty("author", str(author, "name"));
                o.addProperty("authorTel", str(author, "telephone"));
                o.addProperty("headUrl", str(author, "avatar"));
                o.addProperty("remark", str(author, "info"));
                o.addProperty("watchCount", num(r, "watchCount"));
                data.add(o);
            }
            cursor.addProperty("offset", all.isEmpty() ? 0 : (offset + GUESS_BATCH) % all.size());
            return Response.ok(data);
        });

        // 我关注的作者
        b.post("mobileBusiness/myFollow/all", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject a : req.store.list("authors")) {
                if (!follows(req.store, user, str(a, "telephone"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "userId"));
                o.addProperty("author", str(a, "name"));
                o.addProperty("authorHeadUrl", str(a, "avatar"));
                o.addProperty("authorTel", str(a, "telephone"));
                o.addProperty("remark", str(a, "info"));
                data.add(o);
            }
            return Response.ok(req.page(data, 0));
        });

        // 关注的作者发布的内容, 页码从 0 开始
        b.post("mobileBusiness/myFollow/my", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : feed(req.store)) {
                if (follows(req.store, user, str(author(req.store, r), "telephone"))) list.add(feedItem(req.store, user, r, false));
            }
            return Response.ok(req.page(list, 0));
        });

        // 没有关注时的推荐内容: 未关注作者的内容, 页码从 1 开始
        b.get("mobileBusiness/myFollow/watchCount", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : feed(req.store)) {
                String tel = str(author(req.store, r), "telephone");
                if (user != null && (tel.equals(str(user, "telephone")) || follows(req.store, user, tel))) continue;
                rows.add(feedItem(req.store, user, r, true));
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 推荐内容 (旧版推荐页), 页码从 0 开始
        b.post("mobileBusiness/recommend/resource", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : resources(req.store)) list.add(feedItem(req.store, req.user(), r, false));
            return Response.ok(req.page(list, 0));
        });

        // 推荐最上方: 看的人最多的三条
        b.get("mobileBusiness/resourceInfo/top", req -> {
            List<JsonObject> all = resources(req.store);
            all.sort(Comparator.comparingInt((JsonObject o) -> num(o, "watchCount")).reversed());
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject r : all.subList(0, Math.min(3, all.size()))) data.add(columnItem(req.store, r));
            return Response.ok(data);
        });

        // 根栏目 (及其子栏目) 下的资源, 页码从 1 开始
        b.get("mobileBusiness/resourceInfo/rootDictColumn/pageList", req -> {
            String root = req.param("rootColumnId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : listedIn(req.store, root)) list.add(columnItem(req.store, r));
            return Response.ok(req.page(list, 1));
        });

        // 优选好课: 各子栏目和它的资源
        b.get("mobileBusiness/dictColumn/indexYXHKResource", req -> {
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject c : req.store.where("columns", "parentId", GOOD_LESSON)) {
                JsonArray list = new JsonArray();
                for (JsonObject r : listedIn(req.store, str(c, "id"))) list.add(lessonItem(req.store, r));
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.addProperty("description", str(c, "name"));
                o.add("resourceList", list);
                data.add(o);
            }
            return Response.ok(data);
        });

        // 优选好课某栏目的更多资源, 页码从 1 开始
        b.get("mobileBusiness/dictColumn/moreYXHKResource", req -> {
            String id = req.param("id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : listedIn(req.store, id)) rows.add(lessonItem(req.store, r));
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 专辑 (栏目) 详情和它的课程, 页码从 0 开始
        for (String path : new String[]{"mobileBusiness/video/pageList", "mobileBusiness/text/pageList",
                "mobileBusiness/courseResource/pageList"}) {
            b.post(path, req -> {
                JsonObject column = req.store.byId("columns", req.param("id"));
                if (column == null) return Response.fail(500, "专辑不存在");
                // 专辑的类型在它的记录里; 别的栏目按所问的路径
                String type = !str(column, "albumType").isEmpty() ? str(column, "albumType")
                        : (path.contains("/text/") ? "text" : path.contains("course") ? "course" : "video") + "_album";
                List<JsonObject> children = new ArrayList<>();
                JsonArray authors = new JsonArray();
                List<String> tels = new ArrayList<>();
                int watch = 0;
                for (JsonObject r : resources(req.store)) {
                    if (!inColumn(req.store, r, str(column, "id")) || !type.equals(str(r, "type") + "_album") && !type.equals("course_album")) continue;
                    children.add(columnItem(req.store, r));
                    watch += num(r, "watchCount");
                    JsonObject a = author(req.store, r);
                    if (a != null && !tels.contains(str(a, "telephone"))) {
                        tels.add(str(a, "telephone"));
                        JsonObject o = new JsonObject();
                        o.addProperty("userName", str(a, "telephone"));
                        o.addProperty("nickName", str(a, "name"));
                        o.addProperty("avatar", str(a, "avatar"));
                        o.addProperty("remark", str(a, "info"));
                        o.addProperty("authentication", str(a, "authentication"));
                        authors.add(o);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("id", column.get("id"));
                d.addProperty("rootColumnId", str(column, "id"));
                JsonObject user = req.user();
                d.addProperty("type", type);
                d.addProperty("title", str(column, "name"));
                d.addProperty("info", str(column, "info"));
                d.addProperty("imgUrl", str(column, "imgUrl"));
                // 没有价格的专辑不卖
                boolean free = str(column, "price").isEmpty() || Double.parseDouble(str(column, "price")) <= 0;
                d.addProperty("isBuy", free || bought(req.store, user, str(column, "id")) ? "0" : "1");
                d.addProperty("isCollect", user != null && has(req.store, "collects", user, "resourceId", str(column, "id")) ? "0" : "1");
                d.addProperty("isAlbumAuthorTel", tels.isEmpty() ? "" : tels.get(0));
                d.add("price", column.get("price"));
                if (column.has("discountPrice")) d.add("discountPrice", column.get("discountPrice"));
                d.addProperty("watchCount", watch);
                d.addProperty("episodes", column.has("episodes") ? num(column, "episodes") : children.size());
                d.addProperty("nowEpisodes", children.size());
                d.add("authorList", authors);
                d.add("children", Response.tree(req.page(children, 0)));
                return Response.ok(d);
            });
        }

        // 发表评论
        b.post("mobileBusiness/comment", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            // SendCommentRequest sends the text URL-encoded
            String info = req.param("info") == null ? "" : java.net.URLDecoder.decode(req.param("info"), java.nio.charset.StandardCharsets.UTF_8);
            if (info.trim().isEmpty()) return Response.fail(500, "评论内容不能为空");
            JsonObject c = new JsonObject();
            c.add("userId", user.get("id"));
            c.addProperty("resourceId", req.param("resourceId"));
            c.addProperty("type", req.param("type"));
            c.addProperty("info", info);
            c.addProperty("nickName", str(user, "nickName"));
            c.addProperty("createTime", System.currentTimeMillis());
            // 资源设了评论审核 (commentReview) 的, 评论待审核, 不显示 ("1")
            boolean review = "1".equals(str(resource(req.store, req.param("resourceId")), "commentReview"));
            c.addProperty("display", review ? "1" : "0");
            JsonObject answer = Response.base(Response.OK, review ? "评论已提交，审核通过后显示" : "success");
            answer.add("data", req.store.add("comments", c));
            return Response.json(answer);
        });
    }

    /** Articles (text), videos and audios, newest first. */
    static List<JsonObject> resources(Store store) {
        List<JsonObject> all = new ArrayList<>();
        String[][] kinds = {{"articles", "text"}, {"videos", "video"}, {"audios", "audio"}};
        for (String[] k : kinds) {
            for (JsonObject r : store.list(k[0])) {
                JsonObject o = r.deepCopy();
                o.addProperty("type", k[1]);
                all.add(o);
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return all;
    }

    /**
     * Resources and albums, newest first. An album is a column with an albumType (its lessons are
     * the resources in it) or an audio album (its lessons are the audios naming it); it lies in
     * its parent column, an audio album in its columnId.
     */
    static List<JsonObject> listed(Store store) {
        List<JsonObject> all = resources(store);
        for (JsonObject c : store.list("columns")) {
            if (str(c, "albumType").isEmpty()) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("type", str(c, "albumType"));
            o.addProperty("title", str(c, "name"));
            o.addProperty("columnId", str(c, "parentId"));
            all.add(o);
        }
        for (JsonObject a : store.list("audioAlbums")) {
            JsonObject o = a.deepCopy();
            o.addProperty("type", "audio_album");
            all.add(o);
        }
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return all;
    }

    /** What lies in the column or below it; a lesson of an album is listed through its album. */
    private static List<JsonObject> listedIn(Store store, String columnId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : listed(store)) {
            boolean lesson = !str(r, "type").endsWith("_album") && (!str(r, "albumId").isEmpty()
                    || !str(store.byId("columns", str(r, "columnId")), "albumType").isEmpty());
            if (inColumn(store, r, columnId) && !lesson) list.add(r);
        }
        return list;
    }

    /** The care feed's cards: articles, videos, albums of either and short posts (it draws no audio). */
    private static List<JsonObject> feed(Store store) {
        List<JsonObject> all = listed(store);
        for (JsonObject e : store.list("essays")) {
            JsonObject o = e.deepCopy();
            o.addProperty("imgUrl", str(e, "fileUrl"));
            o.addProperty("fileUrl", str(e, "videoUrl"));
            all.add(o);
        }
        all.removeIf(o -> !List.of("text", "video", "text_album", "video_album", "image_essay", "video_essay").contains(str(o, "type")));
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return all;
    }

    private static JsonObject resource(Store store, String id) {
        for (JsonObject r : resources(store)) {
            if (str(r, "id").equals(id)) return r;
        }
        return null;
    }

    /** The resource's column is the given one or lies below it. */
    private static boolean inColumn(Store store, JsonObject r, String columnId) {
        JsonObject c = store.byId("columns", str(r, "columnId"));
        for (int depth = 0; c != null && depth < 5; depth++) {
            if (str(c, "id").equals(columnId)) return true;
            c = store.byId("columns", str(c, "parentId"));
        }
        return false;
    }

    static JsonObject columnItem(Store store, JsonObject r) {
        JsonObject author = author(store, r);
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.addProperty("type", str(r, "type"));
        o.addProperty("title", str(r, "title"));
        o.addProperty("imgUrl", str(r, "imgUrl"));
        o.addProperty("videoUrl", str(r, "fileUrl"));
        o.addProperty("author", str(author, "name"));
        o.addProperty("createTime", str(r, "createTime"));
        o.addProperty("timeLength", str(r, "timeLength"));
        // 音频和音频专辑的收听数记在 playCount
        o.addProperty("watchCount", str(r, "type").startsWith("audio") ? ListenRoutes.playCount(store, r) : num(r, "watchCount"));
        boolean album = str(r, "type").endsWith("_album");
        int lessons = 0;
        for (JsonObject l : album ? resources(store) : List.<JsonObject>of()) {
            if (str(l, "audio_album".equals(str(r, "type")) ? "albumId" : "columnId").equals(str(r, "id"))) lessons++;
        }
        o.addProperty("isAlbum", album ? "0" : "1");
        o.addProperty("albumType", str(store.byId("columns", str(r, "columnId")), "albumType"));
        // 专辑: 计划的集数 (记录里有则取之) 和已更新的集数
        o.addProperty("episodes", album && !r.has("episodes") ? lessons : num(r, "episodes"));
        o.addProperty("nowEpisodes", album ? lessons : num(r, "nowEpisodes"));
        o.addProperty("info", plain(r));
        return o;
    }

    private static JsonObject lessonItem(Store store, JsonObject r) {
        JsonObject o = columnItem(store, r);
        o.add("resourceId", r.get("id"));
        o.addProperty("price", str(r, "price"));
        o.addProperty("discountPrice", str(r, "discountPrice"));
        return o;
    }

    /** A card of the care feed; recommend rows name likes start/isStart. */
    private static JsonObject feedItem(Store store, JsonObject user, JsonObject r, boolean recommend) {
        JsonObject author = author(store, r);
        String id = str(r, "id");
        boolean starred = user != null && has(store, "stars", user, "resourceId", id);
        JsonObject o = columnItem(store, r);
        o.addProperty("author", str(author, "name"));
        o.addProperty("authorHeadUrl", str(author, "avatar"));
        o.addProperty("author_tel", str(author, "telephone"));
        o.addProperty("imgUrlSquare", str(r, "imgUrl"));
        o.addProperty("remark", str(author, "info"));
        o.addProperty("comment", store.where("comments", "resourceId", id).size());
        o.addProperty(recommend ? "start" : "star", store.where("stars", "resourceId", id).size());
        o.addProperty(recommend ? "isStart" : "isStar", starred ? "0" : "1");
        o.addProperty("isFollow", user != null && follows(store, user, str(author, "telephone")) ? "0" : "1");
        return o;
    }

    private static boolean bought(Store store, JsonObject user, String productId) {
        if (user == null) return false;
        for (JsonObject order : store.where("orders", "productId", productId)) {
            if (user.get("id").equals(order.get("userId")) && "1".equals(str(order, "state"))) return true;
        }
        return false;
    }

    private static boolean follows(Store store, JsonObject user, String authorTel) {
        return has(store, "follows", user, "authorTel", authorTel);
    }

    private static JsonObject author(Store store, JsonObject r) {
        return r == null ? null : store.byId("authors", str(r, "authorId"));
    }

    /** The text without its tags: an article's content, else a video's or a short post's text. */
    static String plain(JsonObject r) {
        return (r.has("content") ? str(r, "content") : str(r, "text")).replaceAll("<[^>]*>", "");
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
