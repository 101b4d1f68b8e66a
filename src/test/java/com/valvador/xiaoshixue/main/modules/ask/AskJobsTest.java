/*
 * Runs the ask tab's user flows end to end under Robolectric with native graphics. Before each
 * test a fixed phone number is logged in, the main activity is launched and the ask tab is opened.
 * Tests then seed records straight into the backend store, drive the real views, and check both
 * the screen and the records the app writes back. Asynchronous work is awaited by waitFor, which
 * polls a condition and pumps the looper. Expected counts are computed from the store's current
 * size rather than fixed, since the store is read from a shared backend.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtaro.lib_base.header.LeftIconRightTextHeader;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.ask.fragment.ConcernAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.HotAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.MyAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.WaitAskMeFragment;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.ask.quiz.QuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The jobs of the ask tab, run from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskJobsTest {

    /**
     * Used for login and also expected verbatim as the userName query parameter of every h5 page
     * URL the answer screens load.
     */
    private static final String PHONE = "13800000001";
    /**
     * Held once per test instance; its store is both the seed source for tests and the place where
     * app writes are checked.
     */
    private final Backend backend = Backend.shared();
    /**
     * Replaced every time openAskTab runs, so any code that reopens the tab must re-read fragments
     * from this new activity rather than keep old references.
     */
    private XShiMainActivity main;

    /**
     * Also called directly by tests and by answersPage, so that data seeded after setup is picked
     * up by a freshly launched main screen.
     */
    @Before
    public void openAskTab() throws Exception {
        // Login must come before launch so the main screen starts already signed in; idle(5) after
        // the tab click lets the ask fragments attach and start their first loads.
        AppStart.logIn(backend, PHONE);
        main = (XShiMainActivity) AppStart.launch(backend);
        main.findViewById(R.id.bm_xiao_ying_circle).performClick();
        idle(5);
    }

    /**
     * Covers all four ask tabs in order, plus hot-list paging and the row tap that opens the
     * answers page.
     */
    @Test
    public void askTabListsHotWaitingMineAndFollowedQuestionsAndPages() throws Exception {
        // 12 more questions from the other user, one followed by me
        for (int i = 0; i < 12; i++) question("2", "分页问题" + i, "", new JsonArray());
        // A follow record for question 5002 by user 1 makes the followed tab show exactly one row;
        // the record is removed again at the end.
        JsonObject focus = new JsonObject();
        focus.addProperty("questionId", "5002");
        focus.addProperty("userId", "1");
        backend.store.add("questionFocus", focus);
        // Counted after seeding, so the page-two expectation below allows for however many
        // questions the store holds; with 15 questions it would be 15, with 30 it would cap at 20.
        int total = backend.store.list("questions").size();

        // Relaunches the tab so the hot list loads with the twelve new questions present.
        openAskTab();
        MainAskFragment ask = fragment(main, MainAskFragment.class);
        HotAskFragment hot = fragment(ask, HotAskFragment.class);
        RecyclerView hotList = hot.getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(hotList) == 10);
        // The first page is ten rows; onLoadMore is called directly on the refresh layout instead
        // of scrolling to trigger the second page.
        hot.onLoadMore(hot.getView().findViewById(R.id.smart_refresh_layout));
        waitFor(() -> count(hotList) == Math.min(20, total));
        clickRow(hotList, 0, R.id.item_layout);
        // The quesId extra must name a question that really exists in the store, which ties the
        // row to its record.
        Intent answers = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerListActivity.class.getName(), answers.getComponent().getClassName());
        assertNotNull(backend.store.byId("questions", answers.getStringExtra("quesId")));

        TabLayout tabs = ask.getView().findViewById(R.id.ask_tab_layout);
        // Tab index 1 is the waiting tab; selecting it creates WaitAskMeFragment inside the ask
        // fragment's child manager.
        tabs.getTabAt(1).select();
        WaitAskMeFragment wait = fragment(ask, WaitAskMeFragment.class);
        RecyclerView invited = wait.getView().findViewById(R.id.invite_me_recycler_view);
        waitFor(() -> count(invited) >= 1);
        assertEquals("数学作业怎样布置更有效？", rowText(invited, 0, R.id.wait_ask_title));
        RecyclerView more = wait.getView().findViewById(R.id.more_invite_me_recycler_view);
        // The second list on the waiting tab fills a full first page of ten rows; its "more"
        // button then opens the full invitation list screen.
        waitFor(() -> count(more) == 10);
        wait.getView().findViewById(R.id.waite_ask_invite_more).performClick();
        assertEquals(InviteMeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(2).select();
        RecyclerView mine = fragment(ask, MyAskFragment.class).getView().findViewById(R.id.recycler_view);
        // My questions also page by ten, so the expected row count is capped at 10 even if user 1
        // owns more.
        int myCount = Math.min(10, backend.store.where("questions", "userId", "1").size());
        waitFor(() -> count(mine) == myCount);

        tabs.getTabAt(3).select();
        RecyclerView followed = fragment(ask, ConcernAskFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(followed) == 1);
        // Undoes the follow added above so the store's questionFocus list is back to what it held
        // before the test.
        backend.store.list("questionFocus").remove(focus);
    }

    /**
     * Typing shows suggestions, a keyboard search lists matching titles and logs the keyword, and
     * an empty search shows the empty page.
     */
    @Test
    public void searchSuggestsShowsResultsAndKeepsHistory() throws Exception {
        fragment(main, MainAskFragment.class).getView().findViewById(R.id.ask_search).performClick();
        AskSearchActivity search = (AskSearchActivity) open(shadowOf(main).getNextStartedActivity());
        EditText edit = search.findViewById(R.id.ask_search_edit);
        edit.setText("沟通");
        RecyclerView suggestions = search.findViewById(R.id.ask_search_keyword_recycler);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);

        // Calls the activity's editor-action handler with IME_ACTION_SEARCH, the same entry point
        // the keyboard's search key uses.
        search.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
        RecyclerView results = search.findViewById(R.id.ask_search_detail_recycler);
        // Expected hits are every stored question whose title contains the keyword, matching the
        // result list's full adapter count.
        long hits = backend.store.list("questions").stream()
                .filter(q -> q.get("questionTitle").getAsString().contains("沟通")).count();
        waitFor(() -> count(results) == hits);
        assertTrue(backend.store.find("searchLog", "keyword", "沟通").get("hits").getAsInt() > 0);

        // a search with no hits shows the empty page, and the history keeps both words, newest first
        edit.setText("没有这样的问题");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        search.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
        waitFor(() -> search.findViewById(R.id.ask_search_empty_layout).getVisibility() == View.VISIBLE);
        // A second, freshly built search activity reads the history back from preferences, which
        // shows it was persisted rather than only kept in memory.
        AskSearchActivity again = Robolectric.buildActivity(AskSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.ask_search_history_recycler);
        assertEquals(2, count(history));
        // History is stored as one string with each word followed by "~~", newest first, so two
        // searches give the second word, then the first.
        assertEquals("没有这样的问题~~沟通~~", RuntimeEnvironment.getApplication()
                .getSharedPreferences("preference_xsx_ask", Context.MODE_PRIVATE).getString("ask_search_history", ""));
    }

    /**
     * Writes a title and body, attaches a gallery picture, invites a teacher, chooses topics and
     * publishes, then checks the stored question and the "my questions" tab.
     */
    @Test
    public void askAQuestionWithAPictureInviteesAndTopicsPublishesIt() throws Exception {
        fragment(main, MainAskFragment.class).getView().findViewById(R.id.ask_logo).performClick();
        QuizActivity quiz = (QuizActivity) open(shadowOf(main).getNextStartedActivity());
        ((EditText) quiz.findViewById(R.id.issue_title)).setText("班级管理：晨读怎样安排？");
        // The rich editor's first text box takes the body text; type leaves the cursor at the end
        // so a picture inserted later follows the text.
        type(firstEdit(quiz.findViewById(R.id.richEditText)), "每天早上十分钟。");

        // a picture from the gallery (the user allows the camera): compressed, uploaded to the stand-in, put into the body
        shadowOf(quiz.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Child 1 of the bottom sheet's item list is the option tapped here, and it starts a
        // picker activity whose result is delivered back below.
        quiz.findViewById(R.id.img_select_pic).performClick();
        idle(2);
        DialogFragment choose = dialog(quiz, "ChooseAvatarOption_BottomDialogFragment");
        ((ViewGroup) choose.getView().findViewById(R.id.ll_bottom_dialog_item_list)).getChildAt(1).performClick();
        Intent picker = shadowOf(quiz).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("gallery.png", 40, 30));
        // The picker result carries file paths in the "selectItems" string list; one 40 by 30 PNG
        // is passed.
        shadowOf(quiz).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        // Upload is detected by the cosFiles list growing by exactly one from its size before the
        // result was delivered.
        int files = backend.store.list("cosFiles").size();
        waitFor(() -> backend.store.list("cosFiles").size() == files + 1);
        idle(5);

        // invite the other teacher
        quiz.findViewById(R.id.ll_invite_answer).performClick();
        idle(2);
        DialogFragment invite = dialog(quiz, "InviteAnswerDialogFragment");
        RecyclerView users = invite.getDialog().findViewById(R.id.recycler_view);
        waitFor(() -> count(users) >= 1);
        // The row is found by the name text, not by position, so the order of users in the dialog
        // does not matter.
        int row = rowOf(users, R.id.name, "王老师");
        clickRow(users, row, R.id.tv_invite);
        // This and the later 600 ms sleeps are wall-clock pauses between successive taps; idle
        // alone advances only the looper.
        Thread.sleep(600);
        invite.getDialog().findViewById(R.id.ensure).performClick();
        assertTrue(((TextView) quiz.findViewById(R.id.tv_invite_answer)).getText().toString().contains("王老师"));

        // publish: the suggested topics come back, one more is picked and one of my own is added
        Thread.sleep(600);
        ((LeftIconRightTextHeader) quiz.findViewById(R.id.header)).getTvRight().performClick();
        // Publishing opens the topic dialog only after the title check passes, so its appearance
        // is awaited before reading it.
        waitFor(() -> dialog(quiz, "PublishIssueDialogFragment") != null);
        idle(2);
        DialogFragment topics = dialog(quiz, "PublishIssueDialogFragment");
        ViewGroup signs = topics.getDialog().findViewById(R.id.sign_container);
        // The first suggested topic matches the title's leading words and arrives already
        // selected; one more is tapped and a custom one is added, giving three.
        assertEquals("班级管理", ((TextView) signs.getChildAt(0).findViewById(R.id.tv_sign)).getText().toString());
        assertTrue(signs.getChildAt(0).findViewById(R.id.tv_sign).isSelected());
        signs.getChildAt(1).findViewById(R.id.tv_sign).performClick();
        ((EditText) topics.getDialog().findViewById(R.id.input)).setText("晨读");
        Thread.sleep(600);
        topics.getDialog().findViewById(R.id.tv_addtion).performClick();
        waitFor(() -> signs.getChildCount() == 3);
        Thread.sleep(600);
        topics.getDialog().findViewById(R.id.btn_publish).performClick();
        waitFor(quiz::isFinishing);

        JsonObject q = backend.store.find("questions", "questionTitle", "班级管理：晨读怎样安排？");
        assertEquals("1", q.get("userId").getAsString());
        String content = q.get("questionContent").getAsString();
        // The stored body is the typed text followed directly by an img tag pointing at the
        // backend's cos path for uploaded pictures.
        assertTrue(content, content.startsWith("每天早上十分钟。<img src=\"" + backend.url() + "cos/xiaoyingquan/"));
        // fileId holds a JSON array serialised as a string; its first entry records the picture's
        // size, 40 by 30 as written by picture().
        JsonObject file = com.google.gson.JsonParser.parseString(q.get("fileId").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(40, file.get("width").getAsInt());
        assertEquals(30, file.get("height").getAsInt());
        assertEquals("image_question", q.get("type").getAsString());
        assertEquals("[\"2\"]", q.get("invitationUserIds").toString());
        // questionKeyId is a comma-separated id list, three entries for the preselected, tapped
        // and added topics.
        assertEquals(3, q.get("questionKeyId").getAsString().split(",").length);
        assertNotNull(backend.store.find("questionKeys", "keyString", "晨读"));
        // the new question is shown in my questions
        TabLayout tabs = fragment(main, MainAskFragment.class).getView().findViewById(R.id.ask_tab_layout);
        tabs.getTabAt(2).select();
        // The ask fragment is looked up again, because the one on screen after publishing is read
        // fresh from main.
        RecyclerView mine = fragment(fragment(main, MainAskFragment.class), MyAskFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(mine) > 0 && "班级管理：晨读怎样安排？".equals(rowText(mine, 0, R.id.my_ask_title)));
    }

    /**
     * Covers the answers web page: its URL and markup, each JavaScript bridge call, sharing, and
     * the asker withdrawing an invitation.
     */
    @Test
    public void answersPageOpensAnswersAnswersSharesAndChangesInvitees() throws Exception {
        JsonArray invited = new JsonArray();
        invited.add("2");
        // User 1 asks and invites user 2, so the page offers the logged-in asker the invite
        // editor.
        JsonObject q = question("1", "答案页的问题", "", invited);
        JsonObject a = answer(q, "2", "看图<img src=\"" + backend.url() + "cos/a/b/c.png\"/>");
        AnswerListActivity page = answersPage(q);
        WebView web = webView(page);
        assertEquals(backend.url() + "h5/questionsAnswers?quesId=" + id(q) + "&userName=" + PHONE, shadowOf(web).getLastLoadedUrl());
        // The page HTML is fetched over HTTP from the same URL the WebView loaded, because the
        // Robolectric WebView does not render or run it.
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html.contains("AppCommonInterface.onItemClick('" + id(a) + "')"));
        assertTrue(html.contains("AppCommonInterface.clickInviteAnswer('2;')"));

        // Bridge methods are invoked by reflection on the registered interface object, standing in
        // for the page's own script calls.
        Object js = shadowOf(web).getJavascriptInterface("AppCommonInterface");
        call(js, "onItemClick", id(a));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the answer's id under the quesId extra, not the question's
        // id.
        assertEquals(id(a), detail.getStringExtra("quesId"));
        call(js, "onToAnswerClick");
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerQuestionActivity.class.getName(), write.getComponent().getClassName());
        call(js, "entryPicturePreview", backend.url() + "cos/a/b/c.png");
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("ImagePreviewActivity"));
        call(js, "entryPersonalHomepage", "{\"userId\":\"2\",\"authorTel\":\"13800000002\"}");
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("PersonHomePageActivity"));

        // share shows the question's title
        ((com.ixtaro.lib_base.header.LeftIconRightIconHeader) page.findViewById(R.id.header)).getIvRight().performClick();
        idle(2);
        assertNotNull(dialog(page, "AnswerListActivity"));

        // the asker takes the invited teacher off
        call(js, "clickInviteAnswer", "2;");
        idle(2);
        DialogFragment invite = dialog(page, "InviteAnswerDialogFragment");
        RecyclerView users = invite.getDialog().findViewById(R.id.recycler_view);
        waitFor(() -> count(users) >= 1);
        int row = rowOf(users, R.id.name, "王老师");
        // An already invited user's row offers to cancel the invitation, so tapping it toggles the
        // invite off.
        assertEquals("取消邀请", rowText(users, row, R.id.tv_invite));
        clickRow(users, row, R.id.tv_invite);
        Thread.sleep(600);
        invite.getDialog().findViewById(R.id.ensure).performClick();
        waitFor(() -> backend.store.byId("questions", id(q)).get("invitationUserIds").getAsJsonArray().size() == 0);
        // After the store update the app tells the page to refresh the invitee names by loading a
        // javascript: URL.
        waitFor(() -> "javascript:changeInviteNames()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Covers the answer detail screen: moving to the next answer, liking it, reporting another
     * user's comment and sending one's own.
     */
    @Test
    public void oneAnswerGoesToTheNextIsLikedAndCommented() throws Exception {
        JsonObject q = question("2", "一个回答的问题", "", new JsonArray());
        JsonObject first = answer(q, "2", "<p>第一个回答</p>");
        // answer() sleeps between calls so these two get different createTime values, which the
        // "next answer" step relies on.
        JsonObject second = answer(q, "1", "第二个回答");
        AnswerListActivity page = answersPage(q);
        call(shadowOf(webView(page)).getJavascriptInterface("AppCommonInterface"), "onItemClick", id(first));
        AnswerDetailActivity detail = (AnswerDetailActivity) open(shadowOf(page).getNextStartedActivity());
        WebView web = webView(detail);
        assertEquals(backend.url() + "h5/answersDetail?quesId=" + id(first) + "&userName=" + PHONE, shadowOf(web).getLastLoadedUrl());
        // The detail HTML wraps the stored markup in a div unescaped, so the p tags appear
        // literally.
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<div><p>第一个回答</p></div>")); // the stored html is markup
        idle(10);

        detail.findViewById(R.id.next_answer).performClick();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("quesId=" + id(second)));
        idle(10);
        detail.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.like_text)).getText()));
        // A like is stored as a star whose resourceId is the answer's id and whose type is
        // questionAnswer.
        JsonObject star = backend.store.find("stars", "resourceId", id(second));
        assertEquals("questionAnswer", star.get("type").getAsString());

        // another teacher's comment is listed and reported; mine is sent
        JsonObject other = new JsonObject();
        other.addProperty("userId", 2);
        other.addProperty("resourceId", id(second));
        other.addProperty("type", "questionAnswer");
        other.addProperty("info", "同意");
        backend.store.add("comments", other);
        detail.findViewById(R.id.comment_layout).performClick();
        AskCommentListActivity comments = (AskCommentListActivity) open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = comments.findViewById(R.id.ask_comment_recycler_view);
        waitFor(() -> count(list) == 1);
        clickRow(list, 0, R.id.complain_img);
        idle(2);
        RecyclerView labels = dialog(comments, "AskCommentListActivity_Complain").getView().findViewById(R.id.rv_complain);
        // Tapping the first complaint label sends the report; it is matched to the comment by
        // commentId.
        holder(labels, 0).itemView.performClick();
        waitFor(() -> backend.store.find("reports", "commentId", id(other)) != null);
        ((EditText) comments.findViewById(R.id.comment_list_edit)).setText("说得好");
        comments.findViewById(R.id.send_comment).performClick();
        waitFor(() -> backend.store.find("comments", "info", "说得好") != null);
        assertEquals(id(second), backend.store.find("comments", "info", "说得好").get("resourceId").getAsString());
        waitFor(() -> count(list) == 2);
        comments.onBackPressed();
        idle(2);
        // Back on the detail screen the comment count text reads 1 after the list screen closes.
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_text)).getText().toString());
    }

    /**
     * Answering from the answers page: an empty answer stores nothing, and a written one is saved
     * and triggers a list reload on the page.
     */
    @Test
    public void answerAQuestionSubmitsItAndReloadsTheAnswersPage() throws Exception {
        JsonObject q = question("2", "等我回答的问题", "<p>请说说</p>", new JsonArray());
        AnswerListActivity page = answersPage(q);
        WebView web = webView(page);
        call(shadowOf(web).getJavascriptInterface("AppCommonInterface"), "onToAnswerClick");
        AnswerQuestionActivity write = (AnswerQuestionActivity) open(shadowOf(page).getNextStartedActivity());
        // The answer screen fills its title asynchronously, so it is awaited before submitting.
        waitFor(() -> "等我回答的问题".contentEquals(((TextView) write.findViewById(R.id.issue_title)).getText()));

        // an empty answer is refused, a written one is stored and the answers page reloads its list
        LeftIconRightTextHeader header = write.findViewById(R.id.header);
        header.getTvRight().performClick();
        idle(3);
        assertTrue(backend.store.where("questionAnswers", "questionId", id(q)).isEmpty());
        type(firstEdit(write.findViewById(R.id.answerEditText)), "先从兴趣入手。");
        header.getTvRight().performClick();
        waitFor(write::isFinishing);
        JsonObject a = backend.store.where("questionAnswers", "questionId", id(q)).get(0);
        assertEquals("先从兴趣入手。", a.get("content").getAsString());
        assertEquals("1", a.get("userId").getAsString());
        // The answers page reloads through the javascript:getList() URL, and a new fetch of the
        // page shows the stored answer.
        waitFor(() -> "javascript:getList()".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(fetch(backend.url() + "h5/questionsAnswers?quesId=" + id(q) + "&userName=" + PHONE).contains("先从兴趣入手。"));
    }

    /**
     * Three refusal paths on the ask screen: a missing title, a picked file that is not an image,
     * and leaving with unsaved body text.
     */
    @Test
    public void aQuestionWithoutATitleOrWithANonPictureFileIsRefusedAndLeavingWithABodyAsksFirst() throws Exception {
        fragment(main, MainAskFragment.class).getView().findViewById(R.id.ask_logo).performClick();
        QuizActivity quiz = (QuizActivity) open(shadowOf(main).getNextStartedActivity());
        type(firstEdit(quiz.findViewById(R.id.richEditText)), "只有正文没有标题");
        int questions = backend.store.list("questions").size();
        Thread.sleep(600);
        ((LeftIconRightTextHeader) quiz.findViewById(R.id.header)).getTvRight().performClick();
        idle(5);
        // Without a title the header tap only shows a toast; the topic dialog never opens and no
        // question is stored.
        assertEquals(quiz.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(quiz, "PublishIssueDialogFragment"));
        assertEquals(questions, backend.store.list("questions").size());

        // a picked file that is no picture: nothing is uploaded and the loading closes
        shadowOf(quiz.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        quiz.findViewById(R.id.img_select_pic).performClick();
        idle(2);
        ((ViewGroup) dialog(quiz, "ChooseAvatarOption_BottomDialogFragment").getView().findViewById(R.id.ll_bottom_dialog_item_list))
                .getChildAt(1).performClick();
        // A file with a .png name but text content, so decoding it as an image fails.
        File note = new File(quiz.getCacheDir(), "note.png");
        java.nio.file.Files.writeString(note.toPath(), "不是图片");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(note.getAbsolutePath());
        int files = backend.store.list("cosFiles").size();
        shadowOf(quiz).receiveResult(shadowOf(quiz).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", picked));
        idle(20);
        assertEquals(files, backend.store.list("cosFiles").size());
        // The most recent dialog is the loading dialog opened for the upload, and it has been
        // dismissed although nothing was uploaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.ixtaro.lib_base.views.LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // with a body written, back asks first: cancel stays, confirm leaves
        quiz.onBackPressed();
        // The first back press shows a confirm dialog; its negative button keeps the screen, and a
        // second back press with the positive button finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_negative).performClick();
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        assertTrue(quiz.isFinishing());
    }

    /**
     * Comment length rules: sending with an empty box stores nothing, and 501 characters are cut
     * to 500 with a hint toast.
     */
    @Test
    public void anEmptyCommentIsNotSentAndALongOneIsCutToFiveHundredWithAHint() throws Exception {
        JsonObject q = question("2", "评论长度的问题", "", new JsonArray());
        JsonObject a = answer(q, "2", "一个回答");
        AnswerListActivity page = answersPage(q);
        call(shadowOf(webView(page)).getJavascriptInterface("AppCommonInterface"), "onItemClick", id(a));
        AnswerDetailActivity detail = (AnswerDetailActivity) open(shadowOf(page).getNextStartedActivity());
        idle(10);
        detail.findViewById(R.id.comment_layout).performClick();
        AskCommentListActivity comments = (AskCommentListActivity) open(shadowOf(detail).getNextStartedActivity());
        comments.findViewById(R.id.send_comment).performClick();
        idle(5);
        assertTrue(backend.store.where("comments", "resourceId", id(a)).isEmpty());

        EditText edit = comments.findViewById(R.id.comment_list_edit);
        edit.setText("长".repeat(501));
        // The edit box itself truncates the text to 500 characters at input time, before any send.
        assertEquals(500, edit.length());
        assertEquals(comments.getString(R.string.max_support_length_hint_str, 500), ShadowToast.getTextOfLatestToast());
        comments.findViewById(R.id.send_comment).performClick();
        waitFor(() -> !backend.store.where("comments", "resourceId", id(a)).isEmpty());
        assertEquals("长".repeat(500), backend.store.where("comments", "resourceId", id(a)).get(0).get("info").getAsString());
    }

    // ---- helpers ----

    private JsonObject question(String userId, String title, String content, JsonArray invited) {
        // Seeds a question with an empty fileId, type "question" and the current time; tests read
        // the record's id from the returned object through id().
        JsonObject q = new JsonObject();
        q.addProperty("userId", userId);
        q.addProperty("questionTitle", title);
        q.addProperty("questionContent", content);
        q.addProperty("fileId", "");
        q.addProperty("type", "question");
        q.add("invitationUserIds", invited);
        q.addProperty("createTime", System.currentTimeMillis());
        return backend.store.add("questions", q);
    }

    private JsonObject answer(JsonObject q, String userId, String content) throws InterruptedException {
        // A 2 ms pause means two answers created back to back get distinct millisecond createTime
        // values, so their order is well defined.
        Thread.sleep(2);
        JsonObject a = new JsonObject();
        a.addProperty("questionId", id(q));
        a.addProperty("userId", userId);
        a.addProperty("content", content);
        a.addProperty("fileId", "");
        a.addProperty("createTime", System.currentTimeMillis());
        return backend.store.add("questionAnswers", a);
    }

    /** Opens the ask tab with the question in the store, taps its row in the hot list and returns the answers page. */
    private AnswerListActivity answersPage(JsonObject q) throws Exception {
        // Relaunches the tab so the just-seeded question is in the hot list, then finds its row by
        // title rather than by position.
        openAskTab();
        RecyclerView hot = fragment(fragment(main, MainAskFragment.class), HotAskFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(hot) > 0);
        clickRow(hot, rowOf(hot, R.id.hot_ask_title, q.get("questionTitle").getAsString()), R.id.item_layout);
        return (AnswerListActivity) open(shadowOf(main).getNextStartedActivity());
    }

    private static String id(JsonObject o) {
        // Throws if the record has no "id" property, since get then returns null.
        return o.get("id").getAsString();
    }

    private static Activity open(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, and setup runs it
        // through create, start and resume with that intent.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle(5);
        return a;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is checked before each idle, so a condition that is already true returns
        // at once; it fails with "timed out" after 15 seconds of wall-clock time.
        for (long end = System.currentTimeMillis() + 15_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(1);
        }
    }

    /**
     * host must be a FragmentActivity or a Fragment; any other object fails the cast. The first
     * fragment of the given type in that manager is returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Object host, Class<T> type) {
        for (Fragment f : host instanceof FragmentActivity ? ((FragmentActivity) host).getSupportFragmentManager().getFragments()
                : ((Fragment) host).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null when no fragment has that tag, which tests use both to assert absence and
        // inside waitFor polls.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static int count(RecyclerView rv) {
        // Reports 0 until an adapter is attached, so polling can begin before a list is set up; it
        // counts adapter items, not laid-out rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Forces a measure and layout 1080 wide and up to 20000 tall so holders are bound without
        // a window; a row laid out past that height has no holder and fails the assert.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // The id must name a TextView inside the row.
        return ((TextView) holder(rv, position).itemView.findViewById(id)).getText().toString();
    }

    private static int rowOf(RecyclerView rv, int id, String text) {
        // Scans rows in order and returns the first exact match, binding each row through holder
        // along the way.
        for (int i = 0; i < count(rv); i++) {
            if (rowText(rv, i, id).equals(text)) return i;
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(RecyclerView rv, int position, int id) {
        holder(rv, position).itemView.findViewById(id).performClick();
    }

    private static void type(EditText edit, String text) {
        // Placing the selection at the end mimics typing, so later edits land after the text.
        edit.setText(text);
        edit.setSelection(text.length());
    }

    private static EditText firstEdit(ViewGroup editor) {
        // Relies on the editor's first child being a container whose first child is the text box.
        ViewGroup box = (ViewGroup) editor.getChildAt(0);
        return (EditText) box.getChildAt(0);
    }

    private static WebView webView(Activity activity) {
        // Searches the whole window depth first, so the first WebView found is used.
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        return web;
    }

    private static <T> T find(View v, Class<T> type) {
        // Pre-order search that includes the root view itself and returns null if nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void call(Object js, String name, String... args) throws Exception {
        // The lookup signature is one String per argument; for example, two arguments look up
        // name(String, String) and none looks up name(). getMethod finds only public methods.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = js.getClass().getMethod(name, types);
        m.setAccessible(true);
        // Casting the varargs array to Object[] passes each string as its own argument instead of
        // passing the array as a single one.
        m.invoke(js, (Object[]) args);
    }

    private static String picture(String name, int w, int h) throws Exception {
        // Writes a blank ARGB PNG of the given size into the public DCIM directory, creating the
        // directory first, and returns its absolute path.
        File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
