/* Part of the backend stand-in (see Backend): endpoints of the "listen" part. */
package backend;

import static backend.Store.flag;
import static backend.Store.has;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Daily listen and the audio player: the audio_column dictionary, the items of a column (albums
 * and single audios; column "0" is the hot list of all, by play count), audio and album detail
 * with the previous and next audio of the list the player walks, that list itself
 * (audioBouncedList), the listened seconds (record/times, returned later as watchLength) and the
 * audio files: silent WAVs as long as each audio's timeLength. Flags follow the app: "0" = yes.
 */
public class ListenRoutes {

    static void register(Backend b) {
        // 每日听栏目
        b.get("system/dict/data/type/audio_column", req -> Response.ok(req.store.list("audioColumns")));

        // 栏目下的专辑和音频，columnId "0" 为热门
        b.get("mobileBusiness/audio/list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : columnItems(req.store, req.param("columnId"))) {
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.addProperty("title", str(r, "title"));
                o.addProperty("imgUrl", str(r, "imgUrl"));
                o.addProperty("type", isAlbum(req.store, r) ? "audio_album" : "audio");
                o.addProperty("playCount", playCount(req.store, r));
                rows.add(o);
            }
            return Response.rows(req.page(rows, 1), rows.size());
        });

        // 音频或专辑详情；查看音频时收听数加一
        b.post("mobileBusiness/audio/audioInfo", req -> {
            JsonObject user = req.user();
            String id = req.param("id");
            if ("audio_album".equals(req.param("type"))) {
                JsonObject album = req.store.byId("audioAlbums", id);
                if (album == null) return Response.fail(500, "专辑不存在");
                JsonObject d = detail(req.store, album, user);
                d.addProperty("type", "audio_album");
                d.addProperty("playCount", playCount(req.store, album));
                JsonArray voList = new JsonArray();
                for (JsonObject a : episodes(req.store, id)) {
                    JsonObject v = new JsonObject();
                    v.add("id", a.get("id"));
                    v.addProperty("title", str(a, "title"));
                    v.addProperty("isWatch", flag(user != null && record(req.store, user, str(a, "id")) != null));
                    v.addProperty("timeLength", num(a, "timeLength"));
                    v.addProperty("episode", num(a, "episode"));
                    v.addProperty("audioUrl", audioUrl(b, a));
                    v.addProperty("createTime", millis(str(a, "createTime")));
                    v.addProperty("playCount", num(a, "playCount"));
                    voList.add(v);
                }
                d.add("voList", voList);
                return Response.ok(d);
            }
            JsonObject audio = req.store.byId("audios", id);
            if (audio == null) return Response.fail(500, "音频不存在");
            audio.addProperty("playCount", num(audio, "playCount") + 1);
            JsonObject d = detail(req.store, audio, user);
            d.addProperty("type", "audio");
            d.addProperty("playCount", num(audio, "playCount"));
            d.addProperty("audioUrl", audioUrl(b, audio));
            d.addProperty("albumId", str(audio, "albumId"));
            d.addProperty("timeLength", str(audio, "timeLength"));
            List<JsonObject> list = playList(req.store, audio, "0".equals(req.param("isRecommend")));
            int i = indexOf(list, id);
            d.addProperty("lastId", i > 0 ? str(list.get(i - 1), "id") : "");
            d.addProperty("nextId", i >= 0 && i < list.size() - 1 ? str(list.get(i + 1), "id") : "");
            JsonObject rec = user == null ? null : record(req.store, user, id);
            d.addProperty("watchLength", rec == null ? "0" : str(rec, "times"));
            return Response.ok(d);
        });

        // 通知栏播放列表：columnId "0" 为热门，其它为该音频所在专辑或栏目
        b.post("mobileBusiness/audio/audioBouncedList", req -> {
            JsonObject audio = req.store.byId("audios", req.param("id"));
            if (audio == null) return Response.fail(500, "音频不存在");
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject a : playList(req.store, audio, "0".equals(req.param("columnId")))) {
                JsonObject author = req.store.byId("authors", str(a, "authorId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "id"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("author", str(author, "name"));
                o.addProperty("imgUrl", str(a, "imgUrl"));
                o.addProperty("audioUrl", audioUrl(b, a));
                data.add(o);
            }
            return Response.ok(data);
        });

        // 收听（观看）到的秒数，之后的详情以 watchLength 返回
        b.post("mobileBusiness/record/times", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String id = req.param("id");
            if (id == null || id.isEmpty()) return Response.fail(500, "id 不能为空");
            JsonObject rec = watched(req.store, user, id);
            rec.addProperty("times", String.valueOf(req.intParam("times", 0)));
            rec.addProperty("type", req.param("type"));
            return Response.ok();
        });

        // 音频文件：与 timeLength 等长的静音 WAV（11025 Hz，16 位单声道）
        b.get("files/audio/{name}", req -> {
            String name = req.pathParam("name");
            JsonObject audio = req.store.byId("audios", name.replace(".wav", ""));
            if (audio == null) return Response.status(404, 404, "no such audio");
            return Response.text("audio/wav", silentWav(Math.max(1, num(audio, "timeLength"))));
        });
    }

    /** Albums and the audios outside albums; "0" all by play count, else one column by date. */
    private static List<JsonObject> columnItems(Store store, String columnId) {
        List<JsonObject> all = new ArrayList<>(store.list("audioAlbums"));
        for (JsonObject a : store.list("audios")) {
            if (str(a, "albumId").isEmpty()) all.add(a);
        }
        if ("0".equals(columnId)) {
            all.sort(Comparator.comparingInt((JsonObject o) -> playCount(store, o)).reversed());
            return all;
        }
        all.removeIf(o -> !str(o, "audioColumn").equals(columnId));
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return all;
    }

    /**
     * The list the player walks from an audio: the hot one (all audios by play count), else its
     * album's episodes, else the single audios of its column in column order.
     */
    private static List<JsonObject> playList(Store store, JsonObject audio, boolean hot) {
        if (hot) {
            List<JsonObject> all = new ArrayList<>(store.list("audios"));
            all.sort(Comparator.comparingInt((JsonObject o) -> num(o, "playCount")).reversed());
            return all;
        }
        if (!str(audio, "albumId").isEmpty()) return episodes(store, str(audio, "albumId"));
        List<JsonObject> list = columnItems(store, str(audio, "audioColumn"));
        list.removeIf(o -> isAlbum(store, o));
        return list;
    }

    static List<JsonObject> episodes(Store store, String albumId) {
        List<JsonObject> list = store.where("audios", "albumId", albumId);
        list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "episode")));
        return list;
    }

    /** A stored audio album, or a listed copy of one (type audio_album). */
    private static boolean isAlbum(Store store, JsonObject o) {
        return store.list("audioAlbums").contains(o) || "audio_album".equals(str(o, "type"));
    }

    static int playCount(Store store, JsonObject r) {
        if (!isAlbum(store, r)) return num(r, "playCount");
        int sum = 0;
        for (JsonObject a : episodes(store, str(r, "id"))) sum += num(a, "playCount");
        return sum;
    }

    /** Fields the album and the audio detail share: author, texts, like, collect and follow. */
    private static JsonObject detail(Store store, JsonObject r, JsonObject user) {
        JsonObject author = store.byId("authors", str(r, "authorId"));
        String id = str(r, "id");
        String tel = str(author, "telephone");
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("title", str(r, "title"));
        d.addProperty("imgUrl", str(r, "imgUrl"));
        d.addProperty("info", str(r, "info"));
        d.addProperty("author", str(author, "name"));
        d.addProperty("authorHeadUrl", str(author, "avatar"));
        d.addProperty("authorTel", tel);
        d.addProperty("remark", str(author, "info"));
        d.addProperty("isStar", flag(user != null && has(store, "stars", user, "resourceId", id)));
        d.addProperty("star", store.where("stars", "resourceId", id).size());
        d.addProperty("isCollect", flag(user != null && has(store, "collects", user, "resourceId", id)));
        d.addProperty("collect", store.where("collects", "resourceId", id).size());
        d.addProperty("isFollow", flag(user != null && has(store, "follows", user, "authorTel", tel)));
        return d;
    }

    /**
     * This user's one watch record of the resource, made when there is none yet. Each call is a new
     * sighting: "seen" takes the next number of the store's id counter, and history lists the
     * records by it, newest first.
     */
    static JsonObject watched(Store store, JsonObject user, String resourceId) {
        JsonObject rec = record(store, user, resourceId);
        if (rec == null) {
            rec = new JsonObject();
            rec.add("userId", user.get("id"));
            rec.addProperty("resourceId", resourceId);
            store.add("watchRecords", rec);
        }
        rec.addProperty("seen", store.nextId());
        return rec;
    }

    /** This user's watch record of the resource, or null. */
    static JsonObject record(Store store, JsonObject user, String resourceId) {
        for (JsonObject o : store.where("watchRecords", "resourceId", resourceId)) {
            if (user.get("id").equals(o.get("userId"))) return o;
        }
        return null;
    }

    /** The seed's own file address if it has one, else this server's WAV of the audio. */
    private static String audioUrl(Backend b, JsonObject a) {
        String file = str(a, "fileUrl");
        return file.isEmpty() ? b.url() + "files/audio/" + str(a, "id") + ".wav" : file;
    }

    /**
     * A silent WAV as text: the body goes out as UTF-8, so every byte must stay below 0x80. The
     * format fields are, and the data length is cut (by whole samples) until its bytes are too.
     */
    static String silentWav(int seconds) {
        int data = seconds * 22050;
        while (!ascii(data) || !ascii(data + 36)) data -= 2;
        StringBuilder s = new StringBuilder(44 + data);
        s.append("RIFF");
        le(s, data + 36, 4);
        s.append("WAVEfmt ");
        le(s, 16, 4);
        le(s, 1, 2);        // PCM
        le(s, 1, 2);        // 单声道
        le(s, 11025, 4);
        le(s, 22050, 4);    // 每秒字节数
        le(s, 2, 2);
        le(s, 16, 2);
        s.append("data");
        le(s, data, 4);
        for (int i = 0; i < data; i++) s.append('\0');
        return s.toString();
    }

    private static boolean ascii(int v) {
        for (int i = 0; i < 4; i++) {
            if (((v >> (8 * i)) & 0xFF) >= 0x80) return false;
        }
        return true;
    }

    private static void le(StringBuilder s, int v, int bytes) {
        for (int i = 0; i < bytes; i++) s.append((char) ((v >> (8 * i)) & 0xFF));
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i), "id").equals(id)) return i;
        }
        return -1;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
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
