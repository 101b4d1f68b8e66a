/* Part of the backend stand-in (see Backend): endpoints of the "mine" part. */
package backend;

import static backend.Store.flag;
import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The mine tab: the user's detail and bought products; the account (balance, amount awaiting
 * review, cash records) and the withdrawal to Alipay (recorded as awaiting review, the amount held
 * from the balance; nothing is paid out); history (the records written by record/times while
 * watching or listening); collections (toggled by PUT collect); an author's page (info, resources
 * by type, shows, questions and answers); orders by type, at the price each kept when made; the fenxiao_img and shareImg
 * dictionaries, the job_mobile dictionary and the daily picture, with the plain PNGs they point at; the organisations; logout.
 * Tables: accounts, cashRecords, cashOuts, mineDicts, dailyPhotos; shared: follows, stars,
 * collects, watchRecords, orders. Flags follow the app: "0" = yes.
 */
public class MineRoutes {

    /** The 365 member column. */
    private static final String MEMBER_365 = "7aa6c9c0bea245f4b4ca4c936bb84fb6";

    static void register(Backend b) {
        // 用户详细信息
        b.get("system/mobileUser/mobileQueryInfo/getDetailInfo", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject d = new JsonObject();
            d.addProperty("avatar", str(user, "headImage"));
            d.addProperty("nickName", str(user, "nickName"));
            d.addProperty("userName", str(user, "telephone"));
            d.addProperty("org", str(user, "org"));
            d.addProperty("job", str(user, "job"));
            d.addProperty("sex", str(user, "gender"));
            // 认证：作者表里有此用户
            d.addProperty("hasAuthed", req.store.find("authors", "telephone", str(user, "telephone")) != null ? "2" : "1");
            return Response.ok(d);
        });

        // 已购产品（已支付订单的商品图标）
        b.get("mobileBusiness/userProduct/userProductList", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> data = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject order : req.store.where("orders", "userId", user.get("id"))) {
                if (!"1".equals(str(order, "state")) || !seen.add(str(order, "productId"))) continue;
                JsonObject icon = new JsonObject();
                icon.addProperty("icon", str(product(req.store, str(order, "productId")), "imgUrl"));
                data.add(icon);
            }
            return Response.ok(data);
        });

        // 账户余额
        b.get("mobileBusiness/account/getInfo", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject account = account(req.store, user);
            JsonObject d = new JsonObject();
            d.addProperty("cash", dbl(account, "cash"));
            d.addProperty("uncheckCash", dbl(account, "uncheckCash"));
            return Response.ok(d);
        });

        // 余额明细，新的在前，页码从 1 开始
        b.post("mobileBusiness/accountRecord/listCashRecord", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> all = newestFirst(req.store.where("cashRecords", "userId", user.get("id")));
            return Response.rows(req.page(all, 1), all.size());
        });

        // 上次提现填的支付宝信息
        b.get("mobileBusiness/cashout/CashOut/lastCashOutInfo", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> all = newestFirst(req.store.where("cashOuts", "userId", user.get("id")));
            return Response.ok(all.isEmpty() ? null : all.get(0));
        });

        // 提现到支付宝：记为待审核，金额从余额转入待审核
        b.post("mobileBusiness/order/cashOut/aliPay", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            double cash;
            try {
                cash = Double.parseDouble(req.param("cash"));
            } catch (NumberFormatException | NullPointerException e) {
                return Response.fail(500, "提现金额不正确");
            }
            for (String f : new String[]{"account", "realName", "province"}) {
                if (isEmpty(req.param(f))) return Response.fail(500, "提现信息不完整");
            }
            JsonObject account = account(req.store, user);
            if (cash < 1 || cash > dbl(account, "cash")) return Response.fail(500, "提现金额不正确");
            account.addProperty("cash", dbl(account, "cash") - cash);
            account.addProperty("uncheckCash", dbl(account, "uncheckCash") + cash);
            JsonObject out = new JsonObject();
            out.add("userId", user.get("id"));
            for (String f : new String[]{"account", "realName", "province", "city", "district"}) {
                out.addProperty(f, req.param(f));
            }
            out.addProperty("cash", cash);
            out.addProperty("state", "0"); // 待审核
            out.addProperty("createTime", now());
            req.store.add("cashOuts", out);
            JsonObject rec = new JsonObject();
            rec.add("userId", user.get("id"));
            rec.addProperty("info", "提现到支付宝（待审核）");
            rec.addProperty("createTime", now());
            rec.addProperty("opearteType", "2");
            rec.addProperty("changeNumber", cash);
            req.store.add("cashRecords", rec);
            return Response.ok();
        });

        // 历史记录：看过、听过的资源，页码从 1 开始
        b.get("mobileBusiness/record/history", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> rows = new ArrayList<>();
            // last seen first; a record that was never touched (added as a row) has its id as its place
            List<JsonObject> seen = new ArrayList<>(req.store.where("watchRecords", "userId", user.get("id")));
            seen.sort(Comparator.comparingLong((JsonObject o) -> num(o, o.has("seen") ? "seen" : "id")).reversed());
            for (JsonObject rec : seen) {
                JsonObject r = resource(req.store, str(rec, "resourceId"));
                if (r == null) continue;
                JsonObject row = row(req.store, user, r);
                row.addProperty("times", num(rec, "times"));
                rows.add(row);
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 我的收藏，页码从 1 开始
        b.get("mobileBusiness/collect/my", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(req.store.where("collects", "userId", user.get("id")))) {
                JsonObject r = resource(req.store, str(c, "resourceId"));
                if (r != null) rows.add(row(req.store, user, r));
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 作者信息
        b.post("mobileBusiness/resourceInfo/authorInfo", req -> {
            JsonObject user = req.user();
            String tel = req.param("authorTel");
            JsonObject author = req.store.find("authors", "telephone", tel);
            JsonObject person = req.store.userByPhone(tel);
            if (author == null && person == null) return Response.fail(500, "用户不存在");
            int praise = 0;
            List<JsonObject> works = authorResources(req.store, tel, "");
            for (JsonObject r : works) praise += req.store.where("stars", "resourceId", str(r, "id")).size();
            JsonObject d = new JsonObject();
            d.addProperty("contentNumber", works.size());
            d.addProperty("author", author != null ? str(author, "name") : str(person, "nickName"));
            d.addProperty("authorTel", tel);
            d.addProperty("sex", str(person, "gender"));
            d.addProperty("headUrl", author != null ? str(author, "avatar") : str(person, "headImage"));
            d.addProperty("isFollow", flag(user != null && has(req.store, "follows", user, "authorTel", tel)));
            d.addProperty("hasReleasePermission", flag(author != null));
            // 作者（有作品）为机构页，其余为个人用户（只有问答）
            d.addProperty("userType", author != null ? "0" : "2");
            d.addProperty("orgName", person != null ? str(person, "org") : str(author, "info"));
            // 加V (PersonHomePageActivity shows the medal for "2"): in the authors table, as hasAuthed
            d.addProperty("orgStatus", author != null ? "2" : "1");
            d.addProperty("praiseNubmer", praise);
            d.addProperty("fansNubmer", req.store.where("follows", "authorTel", tel).size());
            d.addProperty("focusNubmer", person == null ? 0 : req.store.where("follows", "userId", person.get("id")).size());
            return Response.ok(d);
        });

        // 作者作品：type "" 全部，video 视频，text 图文和随笔；页码从 0 开始
        b.post("mobileBusiness/resourceInfo/authorResource", req -> {
            JsonObject user = req.user();
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject r : req.page(authorResources(req.store, req.param("authorTel"), req.param("type")), 0)) {
                data.add(row(req.store, user, r));
            }
            return Response.ok(data);
        });

        // 作者发的秀，页码从 0 开始
        b.post("mobileBusiness/resourceInfo/authorShows", req -> {
            JsonObject user = req.user();
            JsonObject person = req.store.userByPhone(req.param("authorTel"));
            List<JsonObject> data = new ArrayList<>();
            if (person != null) {
                for (JsonObject s : req.page(newestFirst(req.store.where("shows", "userId", person.get("id"))), 0)) {
                    String id = str(s, "id");
                    JsonObject o = s.deepCopy();
                    o.addProperty("authorName", str(person, "nickName"));
                    o.addProperty("authorHeadUrl", str(person, "headImage"));
                    o.addProperty("authorTel", str(person, "telephone"));
                    o.addProperty("star", req.store.where("stars", "resourceId", id).size());
                    o.addProperty("isStar", flag(user != null && has(req.store, "stars", user, "resourceId", id)));
                    data.add(o);
                }
            }
            return Response.ok(data);
        });

        // 他人的提问和回答，页码从 1 开始
        b.post("mobileBusiness/question/OtherPeopleQuestion", req -> {
            JsonObject person = req.store.userByPhone(req.param("userTel"));
            List<JsonObject> all = new ArrayList<>();
            if (person != null) {
                String uid = str(person, "id");
                for (JsonObject q : req.store.where("questions", "userId", uid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(q, "id"));
                    o.addProperty("title", str(q, "questionTitle"));
                    o.addProperty("content", AskRoutes.plain(str(q, "questionContent")));
                    o.addProperty("contentType", "question");
                    o.add("createTime", q.get("createTime"));
                    all.add(o);
                }
                for (JsonObject a : req.store.where("questionAnswers", "userId", uid)) {
                    JsonObject q = req.store.byId("questions", str(a, "questionId"));
                    if (q == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(q, "id"));
                    o.addProperty("title", str(q, "questionTitle"));
                    o.addProperty("content", AskRoutes.plain(str(a, "content")));
                    o.addProperty("answerFileId", str(a, "fileId"));
                    o.addProperty("contentType", "questionAnswer");
                    o.add("createTime", a.get("createTime"));
                    all.add(o);
                }
            }
            all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createTime")).reversed());
            return Response.ok(req.page(all, 1));
        });

        // 订单：type 1 未支付，2 已支付，3 全部；页码从 1 开始
        b.post("mobileBusiness/order/orderList/type", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            int type = req.intParam("type", 3);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : newestFirst(req.store.where("orders", "userId", user.get("id")))) {
                String payStatus = "1".equals(str(order, "state")) ? "2" : "1";
                if (type != 3 && !String.valueOf(type).equals(payStatus)) continue;
                JsonObject p = product(req.store, str(order, "productId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(order, "outTradeNo"));
                o.addProperty("createTime", time(order.get("createTime")));
                o.addProperty("imgUrl", str(p, "imgUrl"));
                o.addProperty("productName", !str(p, "title").isEmpty() ? str(p, "title") : str(p, "name"));
                o.addProperty("totalPrice", dbl(order, "price") * Math.max(1, num(order, "number")));
                o.addProperty("payStatus", payStatus);
                rows.add(o);
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 推广海报、分享图字典，dictValue 为本服务的图片地址
        for (String type : new String[]{"fenxiao_img", "shareImg"}) {
            b.get("system/dict/data/type/" + type, req -> {
                List<JsonObject> data = new ArrayList<>();
                for (JsonObject d : req.store.where("mineDicts", "dictType", type)) {
                    JsonObject o = d.deepCopy();
                    o.addProperty("dictValue", b.url() + str(d, "dictValue"));
                    data.add(o);
                }
                return Response.ok(data);
            });
        }

        // 职业字典（个人信息页的职业选择）
        b.get("system/dict/data/type/job_mobile", req -> Response.ok(req.store.where("mineDicts", "dictType", "job_mobile")));

        // 每日一图：今天的，没有则取今天之前最近的一张
        b.get("mobileBusiness/tDailyphoto/date", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            JsonObject best = null;
            for (JsonObject p : req.store.list("dailyPhotos")) {
                if (str(p, "date").compareTo(today) <= 0 && (best == null || str(p, "date").compareTo(str(best, "date")) > 0)) {
                    best = p;
                }
            }
            if (best == null) return Response.ok(null);
            JsonObject d = best.deepCopy();
            d.addProperty("url", b.url() + str(best, "url"));
            return Response.ok(d);
        });

        // 海报、每日图片和内容配图（文章、专辑、短文）：纯色 PNG，颜色取自文件名
        Backend.Handler picture = req -> {
            String name = req.pathParam("name");
            BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Response.bytes("image/png", out.toByteArray());
        };
        b.get("files/mine/{name}", picture);
        b.get("files/image/{name}", picture);

        // 机构（用户和教研室里出现的），按名称过滤，页码从 1 开始
        b.get("system/org/queryParam/queryAllOrg", req -> {
            String key = req.param("name") == null ? "" : req.param("name");
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject u : req.store.list("users")) names.add(str(u, "org"));
            for (JsonObject d : req.store.list("depts")) names.add(str(d, "deptName"));
            List<JsonObject> rows = new ArrayList<>();
            for (String n : names) {
                if (n.isEmpty() || !n.contains(key)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", n);
                rows.add(o);
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 退出登录: 令牌作废
        b.delete("auth/token/logout", req -> {
            if (req.user() == null) return Response.unauthorized();
            req.store.revokeToken(req.token());
            return Response.ok();
        });
    }

    /** Every resource the mine lists show, with its type: articles, videos, audios, albums, essays. */
    private static List<JsonObject> resources(Store store) {
        List<JsonObject> all = new ArrayList<>();
        String[][] kinds = {{"videos", "video"}, {"articles", "text"}, {"audios", "audio"},
                {"audioAlbums", "audio_album"}, {"essays", null}};
        for (String[] k : kinds) {
            for (JsonObject r : store.list(k[0])) {
                JsonObject o = r.deepCopy();
                if (k[1] != null) o.addProperty("type", k[1]);
                all.add(o);
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return all;
    }

    private static JsonObject resource(Store store, String id) {
        for (JsonObject r : resources(store)) {
            if (str(r, "id").equals(id)) return r;
        }
        return null;
    }

    private static List<JsonObject> authorResources(Store store, String tel, String type) {
        JsonObject author = store.find("authors", "telephone", tel);
        List<JsonObject> list = new ArrayList<>();
        if (author == null) return list;
        for (JsonObject r : resources(store)) {
            if (!str(r, "authorId").equals(str(author, "id"))) continue;
            String t = str(r, "type");
            boolean keep = isEmpty(type) ? !t.startsWith("audio")
                    : "text".equals(type) ? t.equals("text") || t.endsWith("_essay") : t.equals(type);
            if (keep) list.add(r);
        }
        return list;
    }

    /** A list row as VideoModel / ArticleModel / CardAudioModel are built from. */
    private static JsonObject row(Store store, JsonObject user, JsonObject r) {
        String id = str(r, "id");
        JsonObject author = store.byId("authors", str(r, "authorId"));
        JsonObject column = store.byId("columns", str(r, "columnId"));
        JsonObject root = column;
        while (root != null && num(root, "parentId") != 0) root = store.byId("columns", str(root, "parentId"));
        String title = !str(r, "title").isEmpty() ? str(r, "title") : str(r, "text");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", str(r, "type"));
        o.addProperty("title", title);
        o.addProperty("info", !str(r, "info").isEmpty() ? str(r, "info") : title);
        o.addProperty("columnId", str(r, "columnId"));
        o.addProperty("albumId", str(r, "albumId"));
        o.addProperty("columnName", str(column, "name"));
        o.addProperty("rootColumnId", str(root, "id"));
        o.addProperty("rootColumnName", str(root, "name"));
        o.addProperty("episodes", String.valueOf(episodes(store, r)));
        // HistoryRecordActivity opens an album when isAlbum is its type ("video_album", "text_album")
        o.addProperty("isAlbum", str(r, "type").endsWith("_album") ? str(r, "type") : "1");
        o.addProperty("price", str(r, "price"));
        o.addProperty("isBuy", flag(user != null && bought(store, user, id)));
        o.addProperty("vip365", flag(MEMBER_365.equals(str(root, "id"))));
        o.addProperty("imgUrl", str(r, "imgUrl"));
        o.addProperty("imgUrlSquare", str(r, "imgUrl"));
        o.addProperty("videoUrl", str(r, "videoUrl"));
        o.addProperty("createTime", time(r.get("createTime")));
        o.addProperty("timeLength", str(r, "timeLength"));
        o.addProperty("watchCount", Math.max(num(r, "playCount"), store.where("watchRecords", "resourceId", id).size()));
        o.addProperty("author", str(author, "name"));
        o.addProperty("author_tel", str(author, "telephone"));
        o.addProperty("authorHeadUrl", str(author, "avatar"));
        o.addProperty("remark", str(author, "info"));
        o.addProperty("star", store.where("stars", "resourceId", id).size());
        o.addProperty("isStar", flag(user != null && has(store, "stars", user, "resourceId", id)));
        o.addProperty("comment", store.where("comments", "resourceId", id).size());
        o.addProperty("isFollow", flag(user != null && has(store, "follows", user, "authorTel", str(author, "telephone"))));
        return o;
    }

    /** An audio album's episodes (the audios naming it); a single resource is one. */
    private static int episodes(Store store, JsonObject r) {
        return str(r, "type").endsWith("_album") ? ListenRoutes.episodes(store, str(r, "id")).size() : 1;
    }

    /**
     * The unit price the pay panel showed for a product: a column (the 365 membership) sells at
     * its remark, the rest at the discount price when there is one, else at the price.
     */
    static double price(Store store, String productId, String productType) {
        JsonObject p = product(store, productId);
        String price = "column".equals(productType) ? str(p, "remark")
                : !str(p, "discountPrice").isEmpty() ? str(p, "discountPrice") : str(p, "price");
        return price.isEmpty() ? 0 : Double.parseDouble(price);
    }

    /** A product of an order: a resource, an album, a live room or a column. */
    private static JsonObject product(Store store, String id) {
        for (String table : new String[]{"videos", "articles", "audios", "audioAlbums", "liveRooms", "columns"}) {
            JsonObject p = store.byId(table, id);
            if (p != null) return p;
        }
        return null;
    }

    private static boolean bought(Store store, JsonObject user, String productId) {
        for (JsonObject order : store.where("orders", "productId", productId)) {
            if (user.get("id").equals(order.get("userId")) && "1".equals(str(order, "state"))) return true;
        }
        return false;
    }

    /** The user's account, made empty on first use. */
    private static JsonObject account(Store store, JsonObject user) {
        JsonObject account = store.find("accounts", "userId", user.get("id"));
        if (account == null) {
            account = new JsonObject();
            account.add("userId", user.get("id"));
            account.addProperty("cash", 0);
            account.addProperty("uncheckCash", 0);
            store.add("accounts", account);
        }
        return account;
    }

    /** Newest (largest id) first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A time as text: millis are formatted, text is kept. */
    private static String time(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        String s = e.getAsString();
        if (!s.matches("\\d{10,}")) return s;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(s)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
