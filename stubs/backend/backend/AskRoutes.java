/* Part of the backend stand-in (see Backend): endpoints of the "ask" part (questions, answers,
 * invitations, topics, likes and comments on answers, question search) and the two answer pages
 * (h5/questionsAnswers, h5/answersDetail) that call the app's JS bridge AppCommonInterface.
 * Tables: questions, questionAnswers, questionKeys, questionFocus; likes go to "stars" (type
 * questionAnswer) and comments to "comments", as the other parts keep them. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the ask handlers on a Backend: each one reads form or JSON parameters and, where
 * needed, the requesting user from the request, reads or changes JSON rows in the shared Store
 * (questions, questionAnswers, questionKeys, questionFocus, stars, comments, searchLog) and
 * returns a Response. The list and detail handlers build their rows through shared helpers that
 * count a question's answers (oldest first), its likes (stars of type questionAnswer summed over
 * its answers) and its followers. The question lists take page numbers from 1, and question search
 * takes them from 0. The two h5 GET routes build HTML pages whose buttons call AppCommonInterface
 * and post to h5/api/focus, which follows or unfollows a question for the user named by userName.
 */
public class AskRoutes {

    private static final String STAR_TYPE = "questionAnswer";
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"[^>]*>");

    static void register(Backend b) {
        // 热门问题: 回答多、赞多的在前, 页码从 1 开始
        b.post("mobileBusiness/question/getQuestionList", req -> {
            List<JsonObject> all = new ArrayList<>(req.store.list("questions"));
            all.sort(Comparator.comparingInt((JsonObject q) -> answers(req.store, q).size() + likes(req.store, q))
                    .reversed().thenComparing(Comparator.comparingLong((JsonObject q) -> num(q, "createTime")).reversed()));
            return Response.ok(listItems(req.store, req.page(all, 1)));
        });

        // 我关注的问题
        b.post("mobileBusiness/question/findMyFocusList", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject f : req.store.where("questionFocus", "userId", id(user))) {
                JsonObject q = req.store.byId("questions", str(f, "questionId"));
                if (q != null) all.add(q);
            }
            return Response.ok(listItems(req.store, req.page(newestFirst(all), 1)));
        });

        // 我发起的问题, 带被邀请人名称
        b.post("mobileBusiness/question/launchQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonArray data = new JsonArray();
            for (JsonObject q : req.page(newestFirst(req.store.where("questions", "userId", id(user))), 1)) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "question");
                JsonArray names = new JsonArray();
                for (String uid : invited(q)) {
                    JsonObject u = req.store.byId("users", uid);
                    if (u != null) names.add(name(u));
                }
                o.add("userName", names);
                o.add("question", question(req.store, q));
                data.add(o);
            }
            return Response.ok(data);
        });

        // 邀请我回答且我还没回答的问题, 页码从 1 开始
        b.get("mobileBusiness/question/myQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject q : req.store.list("questions")) {
                if (invited(q).contains(id(user)) && !answeredBy(req.store, q, user)) all.add(q);
            }
            JsonArray data = new JsonArray();
            for (JsonObject q : req.page(newestFirst(all), 1)) data.add(question(req.store, q));
            return Response.ok(data);
        });

        // 更多问题: 别人提的、我还没回答的, 回答少的在前
        b.post("mobileBusiness/question/moreQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject q : newestFirst(req.store.list("questions"))) {
                if (!id(user).equals(str(q, "userId")) && !answeredBy(req.store, q, user)) all.add(q);
            }
            all.sort(Comparator.comparingInt((JsonObject q) -> answers(req.store, q).size()));
            JsonArray data = new JsonArray();
            for (JsonObject q : req.page(all, 1)) data.add(question(req.store, q));
            return Response.ok(data);
        });

        // 问题详情 (回答页与分享共用)
        b.post("mobileBusiness/question/findQuestionDetails", req -> {
            JsonObject q = req.store.byId("questions", req.param("questionId"));
            if (q == null) return Response.fail(500, "问题不存在");
            JsonObject t = question(req.store, q);
            t.addProperty("questionContent", str(q, "questionContent"));
            t.addProperty("textDisplay", plain(str(q, "questionContent")));
            t.addProperty("fileId", str(q, "fileId"));
            JsonObject data = new JsonObject();
            data.add("tquestion", t);
            return Response.ok(data);
        });

        // 可邀请的人: 昵称或手机号含关键字, 不含自己; offset 为页码(从 1 开始), limit 为每页条数
        b.post("mobileBusiness/question/findQuestionUser", req -> {
            JsonObject user = req.user();
            String key = req.param("key") == null ? "" : req.param("key").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : req.store.list("users")) {
                if (user != null && id(user).equals(id(u))) continue;
                if (key.isEmpty() || str(u, "nickName").contains(key) || str(u, "telephone").contains(key)) found.add(u);
            }
            int limit = Math.max(1, req.intParam("limit", 10));
            int from = Math.max(0, req.intParam("offset", 1) - 1) * limit;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + limit); i++) {
                JsonObject u = found.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("userId", num(u, "id"));
                o.addProperty("nickName", str(u, "nickName"));
                o.addProperty("userName", str(u, "telephone"));
                o.addProperty("avatar", str(u, "headImage"));
                o.addProperty("org", str(u, "org"));
                o.addProperty("job", str(u, "job"));
                data.add(o);
            }
            return Response.ok(data);
        });

        // 标题分词: 已有话题出现在标题中的默认选中, 其余按标点空白切开的 2 到 6 个字的片段
        b.post("mobileBusiness/question/getKeyString", req -> {
            String title = req.param("title") == null ? "" : req.param("title");
            JsonArray data = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject k : req.store.list("questionKeys")) {
                String word = str(k, "keyString");
                if (!word.isEmpty() && title.contains(word) && seen.add(word)) data.add(keyItem(word, 1));
            }
            for (String piece : title.split("[\\p{Punct}\\s，。？！、；：“”‘’（）《》]+")) {
                if (piece.length() >= 2 && piece.length() <= 6 && seen.add(piece)) data.add(keyItem(piece, 0));
            }
            return Response.ok(data);
        });

        // 话题 id: 每个话题一个 id, 新话题新建; 话题须为 1 到 6 个字
        b.post("mobileBusiness/question/getKeyId", req -> {
            List<String> words = keyWords(req.jsonObject().get("tKeyType"));
            if (words.isEmpty()) return Response.fail(500, "请选择话题");
            JsonArray data = new JsonArray();
            for (String w : words) {
                if (w.isEmpty() || w.length() > 6) return Response.fail(500, "话题须为1到6个字");
                JsonObject k = req.store.find("questionKeys", "keyString", w);
                if (k == null) {
                    k = new JsonObject();
                    k.addProperty("keyString", w);
                    req.store.add("questionKeys", k);
                }
                data.add(str(k, "id"));
            }
            return Response.ok(data);
        });

        // 提交问题 (表单)
        b.post("mobileBusiness/question/insertQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String title = req.param("questionTitle");
            if (title == null || title.trim().isEmpty()) return Response.fail(500, "问题标题不能为空");
            JsonObject q = new JsonObject();
            q.addProperty("userId", id(user));
            q.addProperty("questionTitle", title.trim());
            q.addProperty("questionContent", orEmpty(req.param("questionContent")));
            q.addProperty("questionKeyId", orEmpty(req.param("questionKeyId")));
            q.addProperty("fileId", orEmpty(req.param("fileId")));
            q.addProperty("type", orEmpty(req.param("type")));
            JsonArray ids = new JsonArray();
            if ("1".equals(req.param("isInvitation"))) {
                for (String uid : orEmpty(req.param("invitationUserId")).split(",")) {
                    if (!uid.trim().isEmpty()) ids.add(uid.trim());
                }
            }
            q.add("invitationUserIds", ids);
            q.addProperty("createTime", System.currentTimeMillis());
            return Response.ok(question(req.store, req.store.add("questions", q)));
        });

        // 回答问题
        b.post("mobileBusiness/question/ansowerQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject q = req.store.byId("questions", req.param("questionId"));
            if (q == null) return Response.fail(500, "问题不存在");
            String content = orEmpty(req.param("content"));
            String fileId = orEmpty(req.param("fileId"));
            if (content.trim().isEmpty() && fileId.isEmpty()) return Response.fail(500, "回答内容不能为空");
            JsonObject a = new JsonObject();
            a.addProperty("questionId", str(q, "id"));
            a.addProperty("userId", id(user));
            a.addProperty("content", content);
            a.addProperty("fileId", fileId);
            a.addProperty("answerType", orEmpty(req.param("answerType")));
            long now = System.currentTimeMillis();
            a.addProperty("createTime", now);
            req.store.add("questionAnswers", a);
            q.addProperty("lastAnswerTime", now);
            JsonObject data = new JsonObject();
            data.addProperty("submitSuccss", true);
            return Response.ok(data);
        });

        // 修改邀请回答的人: userIds 为 JSON 数组文本, 如 ["12","34"]
        b.post("mobileBusiness/question/invitationQuestion", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            JsonObject q = req.store.byId("questions", req.param("questionId"));
            if (q == null) return Response.fail(500, "问题不存在");
            JsonArray ids = new JsonArray();
            for (String uid : keyWords(JsonParser.parseString(orEmpty(req.param("userIds")).isEmpty() ? "[]" : req.param("userIds")))) {
                if (!uid.isEmpty()) ids.add(uid);
            }
            q.add("invitationUserIds", ids);
            return Response.ok();
        });

        // 一个回答, 带同一问题下的上一个(A)、下一个(B)回答
        b.post("mobileBusiness/question/findAnswerDetail", req -> {
            JsonObject a = req.store.byId("questionAnswers", req.param("answerId"));
            if (a == null) return Response.fail(500, "回答不存在");
            JsonObject q = req.store.byId("questions", str(a, "questionId"));
            List<JsonObject> list = answers(req.store, q);
            int i = list.indexOf(a);
            JsonObject t = new JsonObject();
            t.addProperty("questionId", str(a, "questionId"));
            t.addProperty("fileId", str(a, "fileId"));
            t.addProperty("appreciateNum", stars(req.store, str(a, "id")).size());
            t.addProperty("answerNum", req.store.where("comments", "resourceId", str(a, "id")).size());
            JsonObject data = new JsonObject();
            data.addProperty("answerIdA", i > 0 ? str(list.get(i - 1), "id") : "");
            data.addProperty("answerIdB", i >= 0 && i < list.size() - 1 ? str(list.get(i + 1), "id") : "");
            data.addProperty("questionTitle", q == null ? "" : str(q, "questionTitle"));
            data.add("tanswerQuestion", t);
            return Response.ok(data);
        });

        // 是否赞过某回答 (app 发送的键为 resouceId): 1 赞过, 0 没有
        b.post("mobileBusiness/question/checkStars", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String rid = req.param("resouceId") != null ? req.param("resouceId") : req.param("resourceId");
            return Response.ok(starOf(req.store, rid, user) == null ? 0 : 1);
        });

        // 赞 / 取消赞
        b.post("mobileBusiness/question/editStars", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String rid = req.param("resourceId");
            if (req.store.byId("questionAnswers", rid) == null) return Response.fail(500, "回答不存在");
            JsonObject st = starOf(req.store, rid, user);
            if (st != null) {
                req.store.list("stars").remove(st);
            } else {
                st = new JsonObject();
                st.addProperty("userId", id(user));
                st.addProperty("resourceId", rid);
                st.addProperty("type", STAR_TYPE);
                req.store.add("stars", st);
            }
            JsonObject data = new JsonObject();
            data.addProperty("resourceId", rid);
            data.addProperty("isStar", starOf(req.store, rid, user) != null ? "0" : "1");
            data.addProperty("star", stars(req.store, rid).size());
            return Response.ok(data);
        });

        // 评论某回答; info 为 URL 编码的文字; display "0" 表示直接显示
        b.post("mobileBusiness/question/addComment", req -> {
            JsonObject user = req.user();
            if (user == null) return Response.unauthorized();
            String info = URLDecoder.decode(orEmpty(req.param("info")), StandardCharsets.UTF_8);
            if (info.trim().isEmpty()) return Response.fail(500, "评论内容不能为空");
            if (info.length() > 500) return Response.fail(500, "评论不能超过500字");
            JsonObject c = new JsonObject();
            c.add("userId", user.get("id"));
            c.addProperty("resourceId", req.param("resourceId"));
            c.addProperty("type", req.param("type"));
            c.addProperty("info", info);
            c.addProperty("nickName", str(user, "nickName"));
            c.addProperty("createTime", System.currentTimeMillis());
            req.store.add("comments", c);
            JsonObject data = new JsonObject();
            data.addProperty("display", "0");
            return Response.ok(data);
        });

        // 问题搜索: 标题含关键字, 页码从 0 开始, 结果放在 content; 每次搜索记入搜索记录
        b.post("search/elasticSearch/queryQuestion_hit_page", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
            JsonObject res = new JsonObject();
            JsonArray content = new JsonArray();
            res.add("content", content);
            if (keyword.isEmpty()) return Response.json(res);
            if (req.pageNum(0) == 0) logSearch(req.store, keyword);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : newestFirst(req.store.list("questions"))) {
                if (str(q, "questionTitle").toLowerCase().contains(keyword.toLowerCase())) found.add(q);
            }
            for (JsonObject q : req.page(found, 0)) {
                JsonObject o = question(req.store, q);
                JsonObject asker = req.store.byId("users", str(q, "userId"));
                o.addProperty("createBy", asker == null ? "" : str(asker, "telephone"));
                List<JsonObject> as = answers(req.store, q);
                if (!as.isEmpty()) {
                    JsonObject a = as.get(0);
                    JsonObject u = req.store.byId("users", str(a, "userId"));
                    JsonObject vo = new JsonObject();
                    vo.addProperty("avatar", u == null ? "" : str(u, "headImage"));
                    vo.addProperty("nickName", u == null ? "" : name(u));
                    vo.addProperty("remark", u == null ? "" : str(u, "org") + str(u, "job"));
                    vo.addProperty("answerText", plain(str(a, "content")));
                    vo.addProperty("fileId", str(a, "fileId"));
                    o.add("tanswerQuestionVo", vo);
                }
                content.add(o);
            }
            return Response.json(res);
        });

        // 问题的回答列表页
        b.get("h5/questionsAnswers", req -> {
            JsonObject q = req.store.byId("questions", req.param("quesId"));
            JsonObject viewer = req.store.userByPhone(orEmpty(req.param("userName")));
            StringBuilder h = new StringBuilder();
            if (q == null) {
                h.append("<p>问题不存在</p>");
                return page("问题", h, viewer == null);
            }
            JsonObject asker = req.store.byId("users", str(q, "userId"));
            h.append("<h3>").append(esc(str(q, "questionTitle"))).append("</h3>");
            h.append("<div>").append(rich(str(q, "questionContent"))).append("</div>");
            h.append("<p class=\"s\">").append(esc(asker == null ? "" : name(asker))).append(" 提问</p>");
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (String uid : invited(q)) {
                JsonObject u = req.store.byId("users", uid);
                if (u == null) continue;
                ids.append(uid).append(';');
                names.append(names.length() > 0 ? "、" : "").append(esc(name(u)));
            }
            if (names.length() > 0) h.append("<p class=\"s\" id=\"invite\">已邀请：").append(names).append("</p>");
            boolean focused = viewer != null && focusOf(req.store, str(q, "id"), viewer) != null;
            h.append("<p><button id=\"focus\" onclick=\"toggleFocus()\">").append(focused ? "已关注" : "关注问题").append("</button> ");
            if (viewer != null && id(viewer).equals(str(q, "userId"))) {
                h.append("<button id=\"inviteBtn\" onclick=\"AppCommonInterface.clickInviteAnswer('").append(ids).append("')\">邀请回答</button> ");
            } else {
                h.append("<button id=\"answerBtn\" onclick=\"AppCommonInterface.onToAnswerClick()\">写回答</button>");
            }
            h.append("</p><hr/>");
            List<JsonObject> list = answers(req.store, q);
            h.append("<p class=\"s\">").append(list.size()).append(" 个回答</p>");
            for (JsonObject a : list) {
                JsonObject u = req.store.byId("users", str(a, "userId"));
                h.append("<div class=\"a\" id=\"answer").append(str(a, "id")).append("\">");
                h.append(author(u));
                h.append("<div onclick=\"AppCommonInterface.onItemClick('").append(str(a, "id")).append("')\">")
                        .append(esc(plain(str(a, "content")))).append("</div>");
                h.append(images(str(a, "content")));
                h.append("<p class=\"s\">").append(stars(req.store, str(a, "id")).size()).append(" 赞同</p></div>");
            }
            h.append(focusScript(str(q, "id"), orEmpty(req.param("userName"))));
            return page(str(q, "questionTitle"), h, viewer == null);
        });

        // 一个回答的详情页 (quesId 为回答 id)
        b.get("h5/answersDetail", req -> {
            JsonObject a = req.store.byId("questionAnswers", req.param("quesId"));
            JsonObject viewer = req.store.userByPhone(orEmpty(req.param("userName")));
            StringBuilder h = new StringBuilder();
            if (a == null) {
                h.append("<p>回答不存在</p>");
                return page("回答", h, viewer == null);
            }
            JsonObject q = req.store.byId("questions", str(a, "questionId"));
            JsonObject u = req.store.byId("users", str(a, "userId"));
            boolean focused = viewer != null && focusOf(req.store, str(a, "questionId"), viewer) != null;
            h.append("<h3>").append(esc(q == null ? "" : str(q, "questionTitle"))).append("</h3>");
            h.append("<p><button id=\"focus\" onclick=\"toggleFocus()\">").append(focused ? "已关注" : "关注问题").append("</button> ");
            h.append("<button id=\"answerBtn\" onclick=\"AppCommonInterface.onToAnswerClick()\">写回答</button></p><hr/>");
            h.append(author(u));
            h.append("<div>").append(rich(str(a, "content"))).append("</div>");
            h.append("<p class=\"s\">").append(stars(req.store, str(a, "id")).size()).append(" 赞同</p>");
            h.append(focusScript(str(a, "questionId"), orEmpty(req.param("userName"))));
            return page(q == null ? "" : str(q, "questionTitle"), h, viewer == null);
        });

        // 页面里的关注按钮: 关注 / 取消关注问题
        b.post("h5/api/focus", req -> {
            JsonObject viewer = req.store.userByPhone(orEmpty(req.param("userName")));
            if (viewer == null) return Response.unauthorized();
            String qid = req.param("questionId");
            if (req.store.byId("questions", qid) == null) return Response.fail(500, "问题不存在");
            JsonObject f = focusOf(req.store, qid, viewer);
            if (f != null) {
                req.store.list("questionFocus").remove(f);
            } else {
                f = new JsonObject();
                f.addProperty("questionId", qid);
                f.addProperty("userId", id(viewer));
                req.store.add("questionFocus", f);
            }
            return Response.ok(focusOf(req.store, qid, viewer) != null ? 1 : 0);
        });
    }

    // ---- pages ----

    /** A page that tells the app it has loaded; an unknown viewer is sent back to log in. */
    private static Response page(String title, StringBuilder body, boolean needLogin) {
        return Response.text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:8px}.s{color:#999;font-size:12px}"
                + "img{max-width:100%}.a{border-bottom:1px solid #eee;padding:8px 0}</style></head><body>"
                + body + "<script>function getList(){location.reload();}"
                + "function changeInviteNames(){location.reload();}"
                + "window.onload=function(){if(window.AppCommonInterface){AppCommonInterface.loadingOver();"
                + (needLogin ? "AppCommonInterface.needLoginOut();" : "") + "}};</script></body></html>");
    }

    private static String focusScript(String questionId, String userName) {
        return "<script>function toggleFocus(){var x=new XMLHttpRequest();x.open('POST','api/focus');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var d=JSON.parse(x.responseText);if(d.code==200){"
                + "document.getElementById('focus').innerText=d.data==1?'已关注':'关注问题';"
                + "AppCommonInterface.changeFollowState();}};"
                + "x.send('questionId=" + enc(questionId) + "&userName=" + enc(userName) + "');}</script>";
    }

    /** Avatar and name; a tap opens the person's page with {"userId","authorTel"}. */
    private static String author(JsonObject u) {
        if (u == null) return "";
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", id(u));
        entry.addProperty("authorTel", str(u, "telephone"));
        return "<p onclick='AppCommonInterface.entryPersonalHomepage(" + esc(quoteJs(entry.toString())) + ")'><b>"
                + esc(name(u)) + "</b> <span class=\"s\">" + esc(str(u, "org") + str(u, "job")) + "</span></p>";
    }

    /** Stored html shown as markup; each image opens the preview. */
    private static String rich(String html) {
        StringBuilder out = new StringBuilder();
        Matcher m = IMG.matcher(html);
        int last = 0;
        while (m.find()) {
            out.append(html, last, m.start());
            out.append(img(m.group(1)));
            last = m.end();
        }
        return out.append(html.substring(last)).toString();
    }

    private static String images(String html) {
        StringBuilder out = new StringBuilder();
        Matcher m = IMG.matcher(html);
        while (m.find()) out.append(img(m.group(1)));
        return out.toString();
    }

    private static String img(String src) {
        return "<img src=\"" + esc(src) + "\" onclick='AppCommonInterface.entryPicturePreview(" + esc(quoteJs(src)) + ")'/>";
    }

    private static String quoteJs(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- state ----

    /** The list item of the hot and followed lists: the newest answer and its author, or the asker when none. */
    private static JsonArray listItems(Store store, List<JsonObject> questions) {
        JsonArray data = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject item = question(store, q);
            List<JsonObject> as = answers(store, q);
            JsonObject a = as.isEmpty() ? null : as.get(as.size() - 1);
            JsonObject u = store.byId("users", a == null ? str(q, "userId") : str(a, "userId"));
            item.addProperty("textDisplay", a == null ? "" : plain(str(a, "content")));
            item.addProperty("fileId", a == null ? "" : str(a, "fileId"));
            JsonObject o = new JsonObject();
            o.add("question", item);
            o.addProperty("avatar", u == null ? "" : str(u, "headImage"));
            o.addProperty("authorName", u == null ? "" : name(u));
            o.addProperty("org", u == null ? "" : str(u, "org"));
            o.addProperty("job", u == null ? "" : str(u, "job"));
            o.addProperty("phoneNumber", u == null ? "" : str(u, "telephone"));
            data.add(o);
        }
        return data;
    }

    /** A question's list fields with its counts. */
    private static JsonObject question(Store store, JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(q, "id"));
        o.addProperty("questionTitle", str(q, "questionTitle"));
        o.addProperty("textDisplay", plain(str(q, "questionContent")));
        o.addProperty("answerNum", answers(store, q).size());
        o.addProperty("appreciateNum", likes(store, q));
        o.addProperty("focusNum", store.where("questionFocus", "questionId", str(q, "id")).size());
        o.addProperty("createTime", num(q, "createTime"));
        o.addProperty("lastAnswerTime", num(q, "lastAnswerTime"));
        return o;
    }

    /** Answers of a question, oldest first. */
    private static List<JsonObject> answers(Store store, JsonObject q) {
        List<JsonObject> list = q == null ? new ArrayList<>() : store.where("questionAnswers", "questionId", str(q, "id"));
        list.sort(Comparator.comparingLong((JsonObject a) -> num(a, "createTime")));
        return list;
    }

    private static int likes(Store store, JsonObject q) {
        int n = 0;
        for (JsonObject a : answers(store, q)) n += stars(store, str(a, "id")).size();
        return n;
    }

    private static List<JsonObject> stars(Store store, String answerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : store.where("stars", "resourceId", answerId)) {
            if (STAR_TYPE.equals(str(st, "type"))) out.add(st);
        }
        return out;
    }

    private static JsonObject starOf(Store store, String answerId, JsonObject user) {
        for (JsonObject st : stars(store, answerId)) {
            if (id(user).equals(str(st, "userId"))) return st;
        }
        return null;
    }

    private static JsonObject focusOf(Store store, String questionId, JsonObject user) {
        for (JsonObject f : store.where("questionFocus", "questionId", questionId)) {
            if (id(user).equals(str(f, "userId"))) return f;
        }
        return null;
    }

    private static boolean answeredBy(Store store, JsonObject q, JsonObject user) {
        for (JsonObject a : answers(store, q)) {
            if (id(user).equals(str(a, "userId"))) return true;
        }
        return false;
    }

    private static List<String> invited(JsonObject q) {
        return keyWords(q.get("invitationUserIds"));
    }

    /** The words of a JSON array, or of its text as Android's org.json writes a List ("[a, b]"). */
    private static List<String> keyWords(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString().trim());
            return out;
        }
        String s = e.getAsString().trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String w : s.split(",")) {
            if (!w.trim().isEmpty()) out.add(w.trim());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject q) -> num(q, "createTime")).reversed());
        return out;
    }

    private static JsonObject keyItem(String word, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("keyString", word);
        o.addProperty("status", status);
        return o;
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

    private static String name(JsonObject u) {
        String n = str(u, "nickName");
        return n.isEmpty() ? str(u, "telephone") : n;
    }

    /** Text of stored html without its tags, its entities decoded. */
    static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return String.valueOf(e.getAsLong());
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }
}
