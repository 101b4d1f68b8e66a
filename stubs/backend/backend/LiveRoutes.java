/*
 * Part of the backend stand-in (see Backend): endpoints of the "live" part, and the live IM
 * WebSocket that the app's IMSkd talks to (Java-WebSocket does the protocol; it listens on its own
 * port, see imUrl()). Rooms live in the "liveRooms" table; a room's teacher is the user userId.
 * Flags follow the app: "0" means yes (followed, starred, booked, bought).
 */
package backend;

import static backend.Store.flag;
import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoutes {

    private static final long MINUTE = 60_000L;
    private static ImServer im;
    /** Port of the IM WebSocket; 0 (tests) takes a free one. */
    static int imPort = 0;

    /** The IM WebSocket URL to put in the app's im_url setting. */
    public static String imUrl() {
        return "ws://127.0.0.1:" + im.getPort() + "/im";
    }

    static void register(Backend b) {
        startIm(b.store);

        // 直播中的房间（status "1"），页码从 0 开始
        b.get("liveBusiness/room/living", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : req.store.list("liveRooms")) {
                if ("1".equals(str(r, "status"))) rows.add(room(req.store, req.user(), r));
            }
            return Response.rows(req.page(rows, 0), rows.size());
        });

        // 直播预告：未开播的房间，按开播时间；date（yyyy-MM-dd）非空时只取那一天
        b.post("liveBusiness/room/liveNotice", req -> {
            String date = req.param("date");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : req.store.list("liveRooms")) {
                if (!"0".equals(str(r, "status"))) continue;
                if (date != null && !date.isEmpty() && !date.equals(day.format(new Date(num(r, "startLiveTime"))))) continue;
                rows.add(room(req.store, req.user(), r));
            }
            rows.sort((x, y) -> Long.compare(num(x, "startLiveTime"), num(y, "startLiveTime")));
            return Response.rows(req.page(rows, 0), rows.size());
        });

        // 预约 / 取消预约
        b.post("liveBusiness/roomAppointment", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
            if (r == null) return Response.fail(500, "直播间不存在");
            toggle(req.store, "appointments", user, "roomId", str(r, "id"));
            return Response.ok();
        });

        // 我的直播间，页码从 1 开始
        b.get("liveBusiness/room/my", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : req.store.where("liveRooms", "userId", user.get("id"))) rows.add(room(req.store, user, r));
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 观众进入：房间信息与拉流地址，记一次观看
        b.post("liveBusiness/room/pullStream", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
            if (r == null) return Response.fail(500, "直播间不存在");
            if ("1".equals(str(r, "status")) && !has(req.store, "liveWatchers", user, "roomId", str(r, "id"))) {
                JsonObject w = new JsonObject();
                w.add("userId", user.get("id"));
                w.addProperty("roomId", str(r, "id"));
                req.store.add("liveWatchers", w);
                r.addProperty("hot", num(r, "hot") + 1);
            }
            return Response.ok(room(req.store, user, r));
        });

        // 老师开播：房间进入直播中，给出流ID和推流地址
        b.post("liveBusiness/room/pushStream", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
            if (r == null || !user.get("id").equals(r.get("userId"))) return Response.fail(500, "不是你的直播间");
            if ("2".equals(str(r, "status"))) return Response.fail(500, "直播已经结束");
            r.addProperty("status", "1");
            r.addProperty("mode", req.param("mode") == null ? "mobile" : req.param("mode"));
            r.addProperty("actualStartTime", System.currentTimeMillis());
            return Response.ok(room(req.store, user, r));
        });

        b.post("liveBusiness/room/watchCount", req -> {
            JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
            if (r == null) return Response.fail(500, "直播间不存在");
            JsonObject d = new JsonObject();
            d.addProperty("roomId", str(r, "id"));
            d.addProperty("watchCount", String.valueOf(req.store.where("liveWatchers", "roomId", str(r, "id")).size()));
            d.addProperty("star", String.valueOf(num(r, "star")));
            d.addProperty("hot", String.valueOf(num(r, "hot")));
            return Response.ok(d);
        });

        // 禁言观众：timeLength 1101 五分钟，1102 十五分钟，其它（1100）一直禁言
        b.post("liveBusiness/roomWatchRecord/forbid", req -> {
            JsonObject r = ownRoom(req);
            if (r == null) return Response.fail(500, "不是你的直播间");
            String time = req.param("timeLength");
            JsonObject f = new JsonObject();
            f.addProperty("roomId", str(r, "id"));
            f.addProperty("userId", req.param("userId"));
            f.addProperty("until", "1101".equals(time) ? System.currentTimeMillis() + 5 * MINUTE
                    : "1102".equals(time) ? System.currentTimeMillis() + 15 * MINUTE : 0);
            req.store.add("liveForbids", f);
            return Response.ok();
        });

        b.post("liveBusiness/room/roomForbid", req -> {
            JsonObject r = ownRoom(req);
            if (r == null) return Response.fail(500, "不是你的直播间");
            r.addProperty("roomForbidStatus", "1".equals(req.param("roomForbidStatus")) ? "1" : "0");
            return Response.ok();
        });

        b.post("liveBusiness/roomWatchRecord/kickOut", req -> {
            JsonObject r = ownRoom(req);
            if (r == null) return Response.fail(500, "不是你的直播间");
            JsonObject k = new JsonObject();
            k.addProperty("roomId", str(r, "id"));
            k.addProperty("userId", req.param("userId"));
            req.store.add("liveKicks", k);
            return Response.ok();
        });

        // type "1"：老师结束直播；"2"：观众离开
        b.post("liveBusiness/room/liveClose", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
            if (r == null) return Response.fail(500, "直播间不存在");
            if ("1".equals(req.param("type"))) {
                if (!user.get("id").equals(r.get("userId"))) return Response.fail(500, "不是你的直播间");
                r.addProperty("status", "2");
            }
            for (JsonObject w : req.store.where("liveWatchers", "roomId", str(r, "id"))) {
                if (user.get("id").equals(w.get("userId")) || "1".equals(req.param("type"))) req.store.remove("liveWatchers", w.get("id"));
            }
            return Response.ok();
        });

        // 点赞 / 取消点赞（各类资源共用）
        b.put("mobileBusiness/stars", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String id = req.param("resourceId");
            boolean starred = toggle(req.store, "stars", user, "resourceId", id);
            JsonObject r = "live".equals(req.param("type")) ? req.store.byId("liveRooms", id) : null;
            if (r != null) r.addProperty("star", Math.max(0, num(r, "star") + (starred ? 1 : -1)));
            JsonObject d = new JsonObject();
            d.addProperty("resourceId", id);
            d.addProperty("isStar", starred ? "0" : "1");
            d.addProperty("star", r != null ? num(r, "star") : req.store.where("stars", "resourceId", id).size());
            return Response.ok(d);
        });

        // 关注 / 取消关注作者（按手机号）
        b.post("mobileBusiness/myFollow", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String tel = req.param("authorTel");
            if (tel == null || tel.isEmpty()) return Response.fail(500, "作者不存在");
            toggle(req.store, "follows", user, "authorTel", tel);
            return Response.ok();
        });
    }

    /** A room as the app reads it (RoomBean / LivingResponse rows), for this user. */
    private static JsonObject room(Store store, JsonObject user, JsonObject r) {
        JsonObject o = r.deepCopy();
        String id = str(r, "id");
        JsonObject teacher = store.byId("users", str(r, "userId"));
        o.addProperty("roomId", id);
        o.addProperty("userName", str(teacher, "telephone"));
        o.addProperty("nickName", str(teacher, "nickName"));
        o.addProperty("avatar", str(teacher, "headImage"));
        o.addProperty("remark", str(teacher, "org") + " " + str(teacher, "job"));
        if (!o.has("mode")) o.addProperty("mode", "mobile");
        if (!o.has("type")) o.addProperty("type", "1");
        o.addProperty("streamId", "live_" + id);
        o.addProperty("obsPullStreamUrl", "rtmp://127.0.0.1/live/live_" + id);
        if (user != null && user.get("id").equals(r.get("userId"))) {
            o.addProperty("obsPushStreamUrl", "rtmp://127.0.0.1/live/live_" + id);
        }
        o.addProperty("star", num(r, "star"));
        o.addProperty("hot", num(r, "hot"));
        o.addProperty("watchCount", store.where("liveWatchers", "roomId", id).size());
        o.addProperty("appointmentCount", store.where("appointments", "roomId", id).size());
        o.addProperty("isAppointment", flag(user != null && has(store, "appointments", user, "roomId", id)));
        o.addProperty("isFollow", flag(user != null && has(store, "follows", user, "authorTel", str(teacher, "telephone"))));
        o.addProperty("isStar", flag(user != null && has(store, "stars", user, "resourceId", id)));
        o.addProperty("isBuy", flag(user != null && bought(store, user, id)));
        o.addProperty("forbidStatus", user != null && forbidden(store, id, str(user, "id")) ? "1" : "0");
        o.addProperty("isOut", user != null && kicked(store, id, str(user, "id")) ? "1" : "0");
        if (!o.has("roomForbidStatus")) o.addProperty("roomForbidStatus", "0");
        return o;
    }

    private static JsonObject ownRoom(Request req) {
        JsonObject user = req.user();
        JsonObject r = req.store.byId("liveRooms", req.param("roomId"));
        return user != null && r != null && user.get("id").equals(r.get("userId")) ? r : null;
    }

    private static boolean bought(Store store, JsonObject user, String roomId) {
        for (JsonObject order : store.where("orders", "productId", roomId)) {
            if (user.get("id").equals(order.get("userId")) && "1".equals(str(order, "state"))) return true;
        }
        return false;
    }

    static boolean forbidden(Store store, String roomId, String userId) {
        for (JsonObject f : store.where("liveForbids", "roomId", roomId)) {
            long until = num(f, "until");
            if (userId.equals(str(f, "userId")) && (until == 0 || until > System.currentTimeMillis())) return true;
        }
        return false;
    }

    private static boolean kicked(Store store, String roomId, String userId) {
        for (JsonObject k : store.where("liveKicks", "roomId", roomId)) {
            if (userId.equals(str(k, "userId"))) return true;
        }
        return false;
    }

    /** Adds the user's row if absent, else removes it; true when the row now exists. */
    private static boolean toggle(Store store, String table, JsonObject user, String field, String value) {
        for (JsonObject o : store.where(table, field, value)) {
            if (user.get("id").equals(o.get("userId"))) {
                store.remove(table, o.get("id"));
                return false;
            }
        }
        JsonObject o = new JsonObject();
        o.add("userId", user.get("id"));
        o.addProperty(field, value);
        store.add(table, o);
        return true;
    }

    private static long num(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------- IM ----------------

    private static synchronized void startIm(Store store) {
        if (im != null) return;
        im = new ImServer(store);
        im.setReuseAddr(true);
        im.start();
        try {
            // The port is known once the server socket is bound.
            while (im.getPort() <= 0) Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.out.println("[backend] IM WebSocket at " + imUrl());
    }

    /**
     * The live chat server: a connection joins the group of its URL's groupId
     * (roomId_1 or roomId_2). A chat or command message (cmd 11) goes to everyone in the group as
     * command 11 with the sender's id, name and avatar; heartbeats (13) and exits (14) are not
     * relayed. A muted sender's chat (cmdType 1) is refused with code 10022.
     */
    static final class ImServer extends WebSocketServer {

        private final Store store;

        ImServer(Store store) {
            super(new InetSocketAddress("127.0.0.1", imPort));
            this.store = store;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> query = new HashMap<>();
            String path = handshake.getResourceDescriptor();
            int q = path.indexOf('?');
            if (q >= 0) {
                for (String pair : path.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            conn.setAttachment(query);
            System.out.println("[backend] IM open " + query.get("groupId") + " " + query.get("username"));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Map<String, String> from = conn.getAttachment();
            JsonObject msg;
            try {
                msg = JsonParser.parseString(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if (!"11".equals(str(msg, "cmd"))) return;
            String group = str(msg, "groupId").isEmpty() ? from.get("groupId") : str(msg, "groupId");
            String userId = from.get("username");
            if ("1".equals(str(msg, "cmdType")) && muted(group, userId, msg)) {
                JsonObject refuse = new JsonObject();
                refuse.addProperty("code", "10022");
                refuse.addProperty("msg", "你已被禁言");
                conn.send(refuse.toString());
                return;
            }
            JsonObject data = msg.deepCopy();
            data.remove("cmd");
            synchronized (store) {
                data.addProperty("id", String.valueOf(store.nextId()));
            }
            data.addProperty("from", userId);
            data.addProperty("fromName", from.get("nickName"));
            data.addProperty("fromAvatar", from.get("avatar"));
            data.addProperty("groupId", group);
            if (str(data, "createTime").isEmpty()) data.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            JsonObject out = new JsonObject();
            out.addProperty("command", "11");
            out.add("data", data);
            String text = out.toString();
            for (WebSocket c : getConnections()) {
                Map<String, String> member = c.getAttachment();
                if (member != null && group.equals(member.get("groupId"))) c.send(text);
            }
        }

        /** A viewer muted in this room, or any viewer while the room is muted. */
        private boolean muted(String group, String userId, JsonObject msg) {
            JsonObject extras = msg.has("extras") && msg.get("extras").isJsonObject() ? msg.getAsJsonObject("extras") : null;
            if (extras != null && ("0".equals(str(extras, "userType")) || "1".equals(str(extras, "userType")))) return false;
            String roomId = group.contains("_") ? group.substring(0, group.lastIndexOf('_')) : group;
            synchronized (store) {
                JsonObject r = store.byId("liveRooms", roomId);
                return (r != null && "1".equals(str(r, "roomForbidStatus"))) || (userId != null && forbidden(store, roomId, userId));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.out.println("[backend] IM error " + ex);
        }

        @Override
        public void onStart() {
        }
    }
}
