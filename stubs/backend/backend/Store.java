/*
 * Part of the backend stand-in (see Backend): the in-memory state, seeded from seed.json.
 * seed.json holds one top-level key per table, each an array of objects ("users", "videos"...).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class Store {
    /** Block puzzle sizes: background W x H, the piece is P x P. */
    static final int W = 310, H = 155, P = 47;
    /** How far the slid piece may miss the hole, in image pixels. */
    static final int TOLERANCE = 5;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, int[]> captchas = new HashMap<>();
    private final Map<String, String> captchaKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    /**
     * The seed's tables; "{base}" in the seed's file addresses becomes this server's base URL, and
     * "{soon}" a time (millis) half an hour after the start, for a live lesson still to come.
     */
    static Store seeded(String baseUrl) {
        Store s = new Store();
        String soon = String.valueOf(System.currentTimeMillis() + 30 * 60_000L);
        JsonObject seed = JsonParser.parseString(readSeed().replace("{base}", baseUrl).replace("\"{soon}\"", soon)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = s.list(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                rows.add(o);
                JsonElement id = o.get("id");
                if (id != null && id.isJsonPrimitive()) {
                    try {
                        s.lastId = Math.max(s.lastId, Long.parseLong(id.getAsString()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return s;
    }

    private static String readSeed() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            File f = new File("stubs/backend/backend/seed.json");
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed.json not found", e);
        }
    }

    // ---- tables ----

    /** The live rows of a table (an empty one is made on first use). */
    public List<JsonObject> list(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose field, read as text, equals value. */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(table)) {
            if (same(o.get(field), value)) out.add(o);
        }
        return out;
    }

    /** First row whose field equals value, or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonObject o : list(table)) {
            if (same(o.get(field), value)) return o;
        }
        return null;
    }

    public JsonObject byId(String table, Object id) {
        return find(table, "id", id);
    }

    /** Adds a row; one without an "id" gets a new one. Returns the row. */
    public JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        list(table).add(row);
        return row;
    }

    public boolean remove(String table, Object id) {
        return list(table).removeIf(o -> same(o.get("id"), id));
    }

    public long nextId() {
        return ++lastId;
    }

    private static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull() || value == null) return false;
        if (value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()) {
            value = ((JsonElement) value).getAsString();
        }
        String v = String.valueOf(value);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() && value instanceof Number) {
            return e.getAsDouble() == ((Number) value).doubleValue();
        }
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).equals(v);
    }

    // ---- users and tokens ----

    public JsonObject userByPhone(String telephone) {
        return find("users", "telephone", telephone);
    }

    public JsonObject addUser(String telephone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("telephone", telephone);
        u.addProperty("password", password);
        u.addProperty("nickName", telephone);
        return add("users", u);
    }

    /** A new bearer token for the user. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** Ends a token (logout). */
    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user of a token, or null when unknown. */
    public JsonObject userOfToken(String token) {
        return tokens.get(token);
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for the phone, "sends" it by printing it, and returns it. */
    public String sendSms(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(telephone, code);
        System.out.println("[backend] SMS to " + telephone + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the phone. */
    public boolean checkSms(String telephone, String code) {
        return code != null && code.equals(smsCodes.get(telephone));
    }

    /** The last code sent to the phone (what the user reads on it), or null. */
    public String smsCode(String telephone) {
        return smsCodes.get(telephone);
    }

    // ---- block puzzle captcha ----

    /**
     * Makes a puzzle: a W x H background with a P x P hole, the piece cut from it, a token and
     * an AES key for the answer. Returns {originalImageBase64, jigsawImageBase64, token, secretKey}.
     */
    public JsonObject newCaptcha() {
        int x = P + random.nextInt(W - 2 * P - 10);
        int y = 5 + random.nextInt(H - P - 10);
        BufferedImage bg = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        for (int i = 0; i < W; i += 10) {
            g.setColor(new Color(60 + random.nextInt(150), 60 + random.nextInt(150), 60 + random.nextInt(150)));
            g.fillRect(i, 0, 10, H);
        }
        g.dispose();
        BufferedImage piece = new BufferedImage(P, H, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < P; i++) {
            for (int j = 0; j < P; j++) {
                piece.setRGB(i, y + j, bg.getRGB(x + i, y + j) | 0xff000000);
                bg.setRGB(x + i, y + j, new Color(bg.getRGB(x + i, y + j)).darker().darker().getRGB());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append((char) ('a' + random.nextInt(26)));
        captchas.put(token, new int[]{x, y});
        captchaKeys.put(token, key.toString());
        JsonObject o = new JsonObject();
        o.addProperty("originalImageBase64", png(bg));
        o.addProperty("jigsawImageBase64", png(piece));
        o.addProperty("token", token);
        o.addProperty("secretKey", key.toString());
        return o;
    }

    /** The hole's x of a puzzle (what a user finds by eye), or -1. */
    public int captchaX(String token) {
        int[] p = captchas.get(token);
        return p == null ? -1 : p[0];
    }

    /**
     * Checks an answer: pointJson is {"x":..,"y":..}, AES/ECB encrypted with the puzzle's key and
     * Base64 encoded. A puzzle is answered once, right or wrong.
     */
    public boolean checkCaptcha(String token, String pointJson) {
        int[] p = captchas.remove(token);
        String key = captchaKeys.remove(token);
        if (p == null || pointJson == null) return false;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(pointJson)), StandardCharsets.UTF_8);
            double x = JsonParser.parseString(plain).getAsJsonObject().get("x").getAsDouble();
            return Math.abs(x - p[0]) <= TOLERANCE;
        } catch (Exception e) {
            return false;
        }
    }

    private static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers the routes files share ----

    /** A field as text; "" when the object or the field is absent. */
    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The app's yes/no flags: "0" means yes. */
    static String flag(boolean yes) {
        return yes ? "0" : "1";
    }

    /** Whether the user has a row in the table whose field is value (a follow, a like, a collect...). */
    static boolean has(Store store, String table, JsonObject user, String field, String value) {
        for (JsonObject o : store.where(table, field, value)) {
            if (user.get("id").equals(o.get("userId"))) return true;
        }
        return false;
    }
}
