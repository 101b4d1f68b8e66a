/* Part of the backend stand-in (see Backend): endpoints of the "shell" part (account, captcha,
 * SMS, agreements, splash, orders, and the sx backend's login). Billing is not rebuilt: an order
 * is created unpaid, at the price the pay panel showed, and stays so. */
package backend;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Registers the account, captcha, SMS, agreement, splash and order endpoints on the given Backend
 * as handlers that read the Request, mostly read or change the shared in-memory Store, and return
 * a Response. Signing up or resetting a password needs an earlier system/sms/volidCode call for
 * the same phone, which leaves a one-use proof row in the smsVerified table. Login hands out a
 * bearer token, which the endpoints that need a user resolve through Request.user().
 */
public class ShellRoutes {

    /* validateType of the SMS requests: "0" register (phone must be new), "1" existing user */
    private static final String VALIDATE_REGISTER = "0";

    static void register(Backend b) {
        b.post("auth/oauth/token", ShellRoutes::token);
        b.post("sx/auth/oauth/token", ShellRoutes::token);

        b.post("system/captcha/get", req -> {
            JsonObject o = Response.base(Response.OK, "success");
            o.addProperty("repCode", "0000");
            o.add("repData", req.store.newCaptcha());
            return Response.json(o);
        });
        b.post("system/sms/sendCodeSmsSlide", req -> {
            JsonObject vo = req.jsonObject().has("captchaVO") && req.jsonObject().get("captchaVO").isJsonObject()
                    ? req.jsonObject().getAsJsonObject("captchaVO") : new JsonObject();
            String token = vo.has("token") && !vo.get("token").isJsonNull() ? vo.get("token").getAsString() : null;
            String point = vo.has("pointJson") && !vo.get("pointJson").isJsonNull() ? vo.get("pointJson").getAsString() : null;
            if (token == null || !req.store.checkCaptcha(token, point)) return Response.fail(6111, "验证失败");
            return sendSms(req);
        });
        b.post("system/sms/volidCode", req -> {
            String tel = req.param("telephone");
            if (!req.store.checkSms(tel, req.param("code"))) return Response.fail(500, "验证码错误");
            JsonObject proof = new JsonObject();
            proof.addProperty("telephone", tel);
            proof.addProperty("validateType", req.param("validateType"));
            req.store.add("smsVerified", proof);
            return Response.ok();
        });
        b.post("system/mobileUser/register", req -> {
            String tel = req.param("telephone");
            String pwd = req.param("password");
            if (isEmpty(tel) || isEmpty(pwd)) return Response.fail(500, "手机号和密码不能为空");
            if (req.store.userByPhone(tel) != null) return Response.fail(500, "该手机号已注册");
            if (!takeSmsProof(req, tel)) return Response.fail(500, "请先校验验证码");
            JsonObject user = req.store.addUser(tel, pwd);
            return Response.ok(user.get("id"));
        });
        b.post("system/mobileUser/updateMobilePass", req -> {
            String tel = req.param("telephone");
            JsonObject user = req.store.userByPhone(tel);
            if (user == null) return Response.fail(500, "用户不存在");
            if (!takeSmsProof(req, tel)) return Response.fail(500, "请先校验验证码");
            if (isEmpty(req.param("newpass"))) return Response.fail(500, "密码不能为空");
            user.addProperty("password", req.param("newpass"));
            return Response.ok();
        });
        b.post("system/mobileUser/mobileEdit", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            // 空值不覆盖原有资料
            String[][] fields = {{"nickName", "nickName"}, {"imgUrl", "headImage"}, {"job", "job"},
                    {"org", "org"}, {"birthday", "birthday"}, {"province", "province"},
                    {"district", "district"}, {"city", "city"}, {"gender", "gender"},
                    {"introduce", "introduce"}, {"hobby", "hobby"}};
            for (String[] f : fields) {
                String v = req.param(f[0]);
                if (!isEmpty(v)) user.addProperty(f[1], v);
            }
            return Response.ok();
        });

        b.get("mobileBusiness/agree/selectAgree", req -> {
            String type = req.param("type") == null ? "" : req.param("type").trim();
            if (!AGREEMENTS.containsKey(type)) return Response.fail(500, "没有该协议");
            JsonObject data = new JsonObject();
            data.addProperty("url", b.url() + "mobileBusiness/agree/page/" + type);
            return Response.ok(data);
        });
        b.get("mobileBusiness/agree/page/{type}", req -> {
            String title = AGREEMENTS.get(req.pathParam("type"));
            if (title == null) return Response.status(404, 404, "no such page");
            return Response.text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h2>" + title + "</h2><p>本页由本地服务提供。</p></body></html>");
        });

        // 闪屏: 取宽高比与设备最接近的一张
        b.post("mobileBusiness/screen/getRandomPage", req -> {
            double ratio = (double) req.intParam("height", 16) / Math.max(1, req.intParam("width", 9));
            JsonObject best = null;
            for (JsonObject p : req.store.list("splashPages")) {
                if (best == null || Math.abs(p.get("height").getAsDouble() / p.get("width").getAsDouble() - ratio)
                        < Math.abs(best.get("height").getAsDouble() / best.get("width").getAsDouble() - ratio)) {
                    best = p;
                }
            }
            if (best == null) return Response.ok(null);
            JsonObject page = best.deepCopy();
            page.addProperty("imgUrl", b.url() + best.get("imgUrl").getAsString());
            return Response.ok(page);
        });

        // 闪屏图片: 按该页的宽高缩小十倍的纯色 PNG
        b.get("files/splash/{id}", req -> {
            JsonObject p = req.store.find("splashPages", "attId", req.pathParam("id").replace(".png", ""));
            if (p == null) return Response.status(404, 404, "not found");
            BufferedImage img = new BufferedImage(p.get("width").getAsInt() / 10, p.get("height").getAsInt() / 10,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x2A7BE4));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Response.bytes("image/png", out.toByteArray());
        });

        b.post("mobileBusiness/order/createOrder", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            if (isEmpty(req.param("productId")) || isEmpty(req.param("productType"))) {
                return Response.fail(500, "商品不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("outTradeNo", UUID.randomUUID().toString().replace("-", ""));
            order.add("userId", user.get("id"));
            order.addProperty("productId", req.param("productId"));
            order.addProperty("productType", req.param("productType"));
            order.addProperty("number", req.intParam("number", 1));
            // 单价按下单时支付面板显示的价格保存
            order.addProperty("price", MineRoutes.price(req.store, req.param("productId"), req.param("productType")));
            order.addProperty("payType", req.param("payType"));
            order.addProperty("state", "0");
            order.addProperty("createTime", System.currentTimeMillis());
            req.store.add("orders", order);
            return Response.ok(payData(order));
        });
        b.post("mobileBusiness/order/goOnPay", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject order = ownOrder(req, user, req.param("outOrderId"));
            if (order == null) return Response.fail(500, "订单不存在");
            order.addProperty("payType", req.param("payType"));
            return Response.ok(payData(order));
        });
        b.get("mobileBusiness/order/queryAliOrderState/{no}", ShellRoutes::payState);
        b.get("mobileBusiness/order/queryWxOrderState/{no}", ShellRoutes::payState);
        b.delete("mobileBusiness/order/remove/{id}", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject order = ownOrder(req, user, req.pathParam("id"));
            if (order == null) return Response.fail(500, "订单不存在");
            req.store.remove("orders", order.get("id").getAsLong());
            return Response.ok();
        });
    }

    private static final Map<String, String> AGREEMENTS = Map.of(
            "userService", "用户协议", "userSecret", "隐私政策", "userBuy", "用户购买协议");

    /** grant_type mobile_password checks the password, mobile_sms the last SMS code. */
    private static Response token(Request req) {
        String tel = req.param("mobile");
        JsonObject user = req.store.userByPhone(tel);
        if (user == null) return Response.fail(500, "用户不存在");
        if ("mobile_sms".equals(req.param("grant_type"))) {
            if (!req.store.checkSms(tel, req.param("code"))) return Response.fail(500, "验证码错误");
        } else if (!user.get("password").getAsString().equals(req.param("password"))) {
            return Response.fail(500, "用户名或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", req.store.issueToken(user));
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", UUID.randomUUID().toString());
        o.addProperty("expires_in", 43200);
        o.addProperty("scope", "server");
        o.add("user_id", user.get("id"));
        o.addProperty("username", tel);
        o.addProperty("type", "mobile");
        return Response.json(o);
    }

    private static Response sendSms(Request req) {
        String tel = req.param("telephone");
        if (isEmpty(tel)) return Response.fail(500, "手机号不能为空");
        boolean exists = req.store.userByPhone(tel) != null;
        if (VALIDATE_REGISTER.equals(req.param("validateType")) == exists) {
            return Response.fail(500, exists ? "该手机号已注册" : "该手机号未注册");
        }
        req.store.sendSms(tel);
        return Response.ok();
    }

    /**
     * Uses up the proof that system/sms/volidCode left for the phone: only a phone whose code was
     * just checked may register or reset its password.
     */
    private static boolean takeSmsProof(Request req, String tel) {
        JsonObject proof = req.store.find("smsVerified", "telephone", tel);
        if (proof == null) return false;
        req.store.remove("smsVerified", proof.get("id").getAsLong());
        return true;
    }

    /** An order of the user, by id or by outTradeNo. */
    private static JsonObject ownOrder(Request req, JsonObject user, String key) {
        JsonObject order = req.store.find("orders", "outTradeNo", key);
        if (order == null) order = req.store.byId("orders", key);
        if (order == null || !order.get("userId").equals(user.get("id"))) return null;
        return order;
    }

    /** What the app hands to the pay SDK: Alipay's order string and WeChat's signed request. */
    private static JsonObject payData(JsonObject order) {
        String no = order.get("outTradeNo").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("outTradeNo", no);
        data.addProperty("orderInfo", "out_trade_no=" + no + "&product_id=" + order.get("productId").getAsString()
                + "&product_type=" + order.get("productType").getAsString());
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx_local");
        wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("partnerid", "local");
        wx.addProperty("prepayid", "prepay_" + no);
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The appid and partnerid are fixed, and the sign is only the hex hash of the trade
        // number, unlike a WeChat Pay app request, whose sign is computed with the merchant's key
        // over the request's fields.
        wx.addProperty("sign", Integer.toHexString(no.hashCode()));
        data.addProperty("msg", wx.toString());
        return data;
    }

    /** Paid (code 200) only when the order's state is "1"; billing is not rebuilt, so never. */
    private static Response payState(Request req) {
        JsonObject order = req.store.find("orders", "outTradeNo", req.pathParam("no"));
        if (order == null) return Response.fail(500, "订单不存在");
        if (!"1".equals(order.get("state").getAsString())) return Response.fail(500, "订单未支付");
        return Response.ok("支付成功");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
