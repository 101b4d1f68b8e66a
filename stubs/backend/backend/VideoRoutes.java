/* Part of the backend stand-in (see Backend): endpoints of the "video" part. */
package backend;

import static backend.Store.flag;
import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Video detail (price, bought from the paid orders, member-only, the saved play position), video
 * recommendations, comment list and reports, collect, the handout mail (recorded,
 * not sent), the region contact and the region tree, and the video files themselves. Flags follow
 * the app: "0" means yes. The paths below that other parts' code also calls (collect,
 * getAllDistrict, report, commentList) are registered here once; share counts are CircleRoutes'.
 */
public class VideoRoutes {

    /**
     * Registers every route of this part on b; each handler gets a request carrying the store, its
     * parameters and the logged-in user, and returns a Response.
     */
    static void register(Backend b) {
        // 推荐视频: 同栏目的其它视频在前, 然后其它视频, 最后直播间
        b.post("mobileBusiness/resourceInfo/videoRecommend", req -> {
            String id = req.param("id");
            JsonObject video = req.store.byId("videos", id);
            String columnId = str(video, "columnId");
            List<JsonObject> same = new ArrayList<>();
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject v : req.store.list("videos")) {
                // The requested video itself is left out of its own recommendations.
                if (str(v, "id").equals(id)) continue;
                (str(v, "columnId").equals(columnId) ? same : other).add(v);
            }
            // Videos from the same column come first, then the rest, each group in store order.
            // For example, with A and C in column 1 and B in column 2, a request for A gives C, B,
            // then every live room.
            same.addAll(other);
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject v : same) {
                JsonObject author = req.store.byId("authors", v.get("authorId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(v, "id"));
                o.addProperty("type", "video");
                o.addProperty("title", str(v, "title"));
                o.addProperty("imgUrl", str(v, "imgUrl"));
                o.addProperty("timeLength", str(v, "timeLength"));
                o.addProperty("author", str(author, "name"));
                o.addProperty("watchCount", num(v, "watchCount"));
                o.addProperty("createTime", str(v, "createTime"));
                o.addProperty("albumId", str(v, "albumId"));
                data.add(o);
            }
            // Every live room is added after all the videos, unpaged, with the teacher's nickname
            // as author.
            for (JsonObject r : req.store.list("liveRooms")) {
                JsonObject teacher = req.store.byId("users", r.get("userId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(r, "id"));
                o.addProperty("type", "live");
                o.addProperty("roomId", str(r, "id"));
                o.addProperty("title", str(r, "roomTitle"));
                o.addProperty("imgUrl", str(r, "imgUrl"));
                o.addProperty("author", str(teacher, "nickName"));
                data.add(o);
            }
            return Response.ok(data);
        });

        // 评论列表: 该资源显示着的评论 (待审核的不在内), 新的在前, 页码从 1 开始
        b.get("mobileBusiness/comment/commentList", req -> {
            // The store's result is copied into a new list, so the removeIf and reverse below
            // change only the copy.
            List<JsonObject> all = new ArrayList<>(req.store.where("comments", "resourceId", req.param("resourceId")));
            // A display value of "1" hides the comment, for example one still waiting for review.
            all.removeIf(c -> "1".equals(str(c, "display")));
            // Reversing the stored order puts the last stored comment first.
            java.util.Collections.reverse(all);
            List<JsonObject> rows = new ArrayList<>();
            // Only the requested page is turned into rows; user details are joined in per comment.
            for (JsonObject c : req.page(all, 1)) {
                JsonObject user = req.store.byId("users", c.get("userId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.add("userId", c.get("userId"));
                o.addProperty("userTel", str(user, "telephone"));
                o.addProperty("nickName", str(user, "nickName"));
                o.addProperty("headUrl", str(user, "headImage"));
                // The remark is the user's org and job run together with no separator.
                o.addProperty("remark", str(user, "org") + str(user, "job"));
                o.addProperty("info", str(c, "info"));
                // A comment without createTime reports 0.
                o.addProperty("createTime", c.has("createTime") ? c.get("createTime").getAsLong() : 0L);
                rows.add(o);
            }
            // The total is every visible comment, not just this page, so the client can work out
            // how many pages there are.
            return Response.rows(rows, all.size());
        });

        // 举报原因字典 (首页取来存在磁盘上, 举报评论时列出)
        b.get("system/dict/data/type/jubao_type", req -> Response.ok(req.store.list("reportTypes")));

        // 举报评论
        b.post("mobileBusiness/report", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            // Only an existing comment can be reported, and the check needs a logged-in user
            // first.
            if (req.store.byId("comments", req.param("commentId")) == null) return Response.fail(500, "评论不存在");
            JsonObject r = new JsonObject();
            r.add("userId", user.get("id"));
            r.addProperty("commentId", req.param("commentId"));
            r.addProperty("info", req.param("info"));
            // The answer is whatever store.add returns for the new report.
            return Response.ok(req.store.add("reports", r));
        });

        // 收藏 / 取消收藏
        b.put("mobileBusiness/collect", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String id = req.param("resourceId");
            // An empty resourceId is refused the same way as a missing one.
            if (id == null || id.isEmpty()) return Response.fail(500, "资源不存在");
            JsonObject mine = null;
            // This finds the user's own collect on the resource; if there are several, the last
            // one in the list wins.
            for (JsonObject c : req.store.where("collects", "resourceId", id)) {
                if (user.get("id").equals(c.get("userId"))) mine = c;
            }
            // The same call toggles the state: an existing collect is removed, otherwise a new one
            // is stored.
            if (mine != null) {
                req.store.remove("collects", mine.get("id"));
            } else {
                mine = new JsonObject();
                mine.add("userId", user.get("id"));
                mine.addProperty("resourceId", id);
                mine.addProperty("type", req.param("type"));
                req.store.add("collects", mine);
            }
            JsonObject d = new JsonObject();
            d.addProperty("resourceId", id);
            // isCollect comes from whether the record is still in the list after the toggle, so
            // removal gives "1" and adding gives "0".
            d.addProperty("isCollect", flag(req.store.list("collects").contains(mine)));
            // The count covers every user's collects on the resource after the toggle.
            d.addProperty("collect", req.store.where("collects", "resourceId", id).size());
            return Response.ok(d);
        });

        // 课件发到邮箱: 只记下要发的邮件 (地址和课件), 不真发
        b.post("mobileBusiness/email/sendWithAttachment", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String address = req.param("emailAddress");
            if (address == null || !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Response.fail(500, "邮箱格式不正确");
            JsonObject mail = new JsonObject();
            mail.add("userId", user.get("id"));
            mail.addProperty("emailAddress", address);
            mail.addProperty("productId", req.param("productId"));
            mail.addProperty("name", req.param("name"));
            req.store.add("mails", mail);
            // No mail is sent; the record is stored and the send is only printed.
            System.out.println("[backend] mail to " + address + ": " + req.param("name"));
            return Response.ok();
        });

        // 当前用户所在地区的负责人 (按用户的 district)
        b.get("system/district/getDeptInfoByLoginUser", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            // A dept is looked up by the user's district; having none is reported as a failure,
            // not an empty answer.
            JsonObject dept = req.store.find("depts", "district", str(user, "district"));
            if (dept == null) return Response.fail(500, "该地区暂无负责人");
            return Response.ok(dept);
        });

        // 省 / 市 / 区三级地区
        b.get("system/district/getAllDistrict", req -> Response.ok(req.store.list("districts")));

        // 视频文件: 视频和视频短文详情里 videoUrl 指向这里
        b.get("files/video/{name}", req -> {
            // replace removes every ".mp4" in the name, not only a trailing one.
            String id = req.pathParam("name").replace(".mp4", "");
            // Video ids are checked before essays, so an id found in both resolves to the video.
            JsonObject v = req.store.byId("videos", id) != null ? req.store.byId("videos", id) : req.store.byId("essays", id);
            if (v == null) return Response.status(404, 404, "no such video");
            // A known id gets a 200 with an empty mp4 body, and an unknown one gets 404.
            return Response.bytes("video/mp4", new byte[0]);
        });
    }

    /**
     * resourceInfo/info for a video ("video") or a short post ("image_essay" / "video_essay": an
     * author's post in "essays", not a circle post of "shows", which has its own types and showsInfo);
     * the route itself is registered by HomeSectionsRoutes, which hands these types on here.
     */
    static Response info(Backend b, Request req) {
        // A type ending in "_essay" reads from essays; any other type, or none, reads from videos.
        String type = req.param("type");
        boolean essay = type != null && type.endsWith("_essay");
        JsonObject r = req.store.byId(essay ? "essays" : "videos", req.param("id"));
        if (r == null) return Response.fail(500, "内容不存在");
        // watchCount is raised by one before it is read back below, so the answer counts this
        // view.
        r.addProperty("watchCount", num(r, "watchCount") + 1);
        JsonObject user = req.user();
        String id = str(r, "id");
        JsonObject author = req.store.byId("authors", r.get("authorId"));
        String tel = str(author, "telephone");
        JsonObject column = req.store.byId("columns", r.get("columnId"));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        // Essays keep the type they were asked for, and everything else is reported as "video".
        d.addProperty("type", essay ? type : "video");
        d.addProperty("title", str(r, "title"));
        d.addProperty("text", str(r, "text"));
        d.addProperty("columnName", str(column, "name"));
        d.addProperty("rootColumnId", str(column, "parentId"));
        d.addProperty("workInfo", str(r, "workInfo"));
        // For a video, fileUrl carries the cover image; for an essay it carries the essay's own
        // fileUrl.
        d.addProperty("fileUrl", essay ? str(r, "fileUrl") : str(r, "imgUrl"));
        d.addProperty("imgUrlSquare", str(r, "imgUrl"));
        // image_essay, or any record with a videoUrl, uses the stored value, which may be empty.
        // Otherwise the URL points at the files/video route above; for example, video 7 gives
        // b.url() + "files/video/7.mp4".
        d.addProperty("videoUrl", "image_essay".equals(type) || !str(r, "videoUrl").isEmpty() ? str(r, "videoUrl") : b.url() + "files/video/" + id + ".mp4");
        d.addProperty("timeLength", str(r, "timeLength"));
        // Guests get position 0; logged-in users get the saved play position.
        d.addProperty("times", user == null ? 0 : times(req.store, user, id));
        d.addProperty("authorTel", tel);
        d.addProperty("authorName", str(author, "name"));
        d.addProperty("authorHeadUrl", str(author, "avatar"));
        d.addProperty("remark", str(author, "info"));
        d.addProperty("authentication", str(author, "authentication"));
        // Follows are matched by the author's telephone, not by an author id.
        d.addProperty("isFollow", flag(user != null && has(req.store, "follows", user, "authorTel", tel)));
        d.addProperty("createTime", str(r, "createTime"));
        d.addProperty("isStar", flag(user != null && has(req.store, "stars", user, "resourceId", id)));
        d.addProperty("star", req.store.where("stars", "resourceId", id).size());
        d.addProperty("isCollect", flag(user != null && has(req.store, "collects", user, "resourceId", id)));
        d.addProperty("collect", req.store.where("collects", "resourceId", id).size());
        // This count includes hidden comments, which commentList leaves out.
        d.addProperty("comment", req.store.where("comments", "resourceId", id).size());
        // If the record has no isComment, "0" is given, which means yes under the app's flags.
        d.addProperty("isComment", r.has("isComment") ? str(r, "isComment") : "0");
        d.addProperty("watchCount", num(r, "watchCount"));
        // The flag is reversed from the field's presence: "0" means there is an attachment.
        d.addProperty("isAttachment", str(r, "attachment").isEmpty() ? "1" : "0");
        d.addProperty("albumId", str(r, "albumId"));
        d.addProperty("price", str(r, "price").isEmpty() ? 0 : Double.parseDouble(str(r, "price")));
        // discountPrice is sent only when the record has one, and it stays a string while price is
        // a number.
        if (!str(r, "discountPrice").isEmpty()) d.addProperty("discountPrice", str(r, "discountPrice"));
        d.addProperty("isBuy", isBuy(req.store, user, r));
        JsonArray children = new JsonArray();
        // children lists every video in the same album, including this one.
        if (!str(r, "albumId").isEmpty()) {
            for (JsonObject v : req.store.where("videos", "albumId", r.get("albumId"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(v, "id"));
                c.addProperty("title", str(v, "title"));
                c.addProperty("type", "video");
                c.addProperty("albumType", "video_album");
                children.add(c);
            }
        }
        d.add("children", children);
        return Response.ok(d);
    }

    /** "0" playable, "1" to buy (a price and no paid order), "2" member only (no paid order for its column or one above it). */
    private static String isBuy(Store store, JsonObject user, JsonObject r) {
        // The member-only check comes first, so such a video's own price is ignored. The column
        // chain is walked upward until a parent is not found, and a paid order for any column on
        // the way unlocks it. For example, with column 12 under column 3, a paid order for product
        // "3" gives "0".
        if ("1".equals(str(r, "memberOnly"))) {
            for (JsonObject c = store.byId("columns", r.get("columnId")); c != null; c = store.byId("columns", c.get("parentId"))) {
                if (paid(store, user, str(c, "id"))) return "0";
            }
            return "2";
        }
        String price = str(r, "price");
        // An empty, zero or negative price means the video is free.
        if (price.isEmpty() || Double.parseDouble(price) <= 0) return "0";
        return paid(store, user, str(r, "id")) ? "0" : "1";
    }

    /**
     * A paid order must match both the user id and the product, with state "1"; a guest never has
     * one.
     */
    private static boolean paid(Store store, JsonObject user, String productId) {
        if (user == null) return false;
        for (JsonObject order : store.where("orders", "productId", productId)) {
            if (user.get("id").equals(order.get("userId")) && "1".equals(str(order, "state"))) return true;
        }
        return false;
    }

    /** The position saved by record/times for this user, in seconds. */
    private static int times(Store store, JsonObject user, String id) {
        // The position comes from the listen record shared with ListenRoutes; no record, or a
        // non-numeric times value, gives 0.
        JsonObject rec = ListenRoutes.record(store, user, id);
        if (rec == null) return 0;
        try {
            return Integer.parseInt(str(rec, "times"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null object, a missing key and a JSON null all give 0.
     */
    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
