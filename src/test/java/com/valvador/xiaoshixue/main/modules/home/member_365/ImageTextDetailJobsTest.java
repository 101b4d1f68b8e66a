/*
 * Reads an article reached through search and checks how the detail screen responds to each
 * control. The first test covers the web body, the related list, following, liking, collecting,
 * sharing and the column and author links. The second covers sending comments, including empty,
 * blank and over-long input, and reporting another user's comment. The third covers an article
 * closed to comments and one that holds comments for review. read() reaches every article the same
 * way, through SearchJobsTest's helpers, and mine() finds the logged-in user's own row in a store
 * table.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.sheet;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.excellent_column.ExcellentColumnActivity;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/** Job 2 of the home sections: reading an article found by search. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextDetailJobsTest {
    /**
     * resourceId used to count this article's stars, collects and comments in the store.
     */
    private static final String ARTICLE = "913"; // 作业设计的三个原则, in the excellent column
    private final Backend backend = Backend.shared();

    @Test
    public void theArticleShowsItsBodyAndRelatedOnesAndAnswersEachControl() throws Exception {
        JsonObject me = backend.store.userByPhone("13800000001");
        // Makes sure the user follows the article's author, so the care icon starts in the
        // followed state.
        if (mine("follows", "authorTel", "13800000002", me) == null) {
            JsonObject follow = new JsonObject();
            follow.add("userId", me.get("id"));
            follow.addProperty("authorTel", "13800000002");
            backend.store.add("follows", follow);
        }
        ImageTextDetailActivity a = read("作业设计");
        // The body is loaded with loadDataWithBaseURL, so the test waits until the shadow WebView
        // has recorded such a call.
        until(() -> shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("少而精"));
        RecyclerView related = a.findViewById(R.id.image_detail_recommend_recycler);
        until(() -> related.getAdapter() != null);
        assertEquals(2, related.getAdapter().getItemCount()); // the author's two other articles
        // A related article's picture opens another detail screen, and that screen's intent must
        // carry an id.
        row(related, 0).findViewById(R.id.common_picture_widget).performClick();
        assertNotNull(opened(ImageTextDetailActivity.class).getStringExtra("id"));

        // the author is followed: the icon says so, and a tap unfollows
        View care = a.findViewById(R.id.album_image_detail_care);
        // The drawable's resource id tells which icon is shown: icon_has_concern while followed,
        // icon_to_concern after the unfollow.
        assertEquals(R.drawable.icon_has_concern, shadowOf(care.getBackground()).getCreatedFromResId());
        care.performClick();
        until(() -> shadowOf(care.getBackground()).getCreatedFromResId() == R.drawable.icon_to_concern);
        // mine returns null once the user has no follow of this author left in the store.
        assertNull(mine("follows", "authorTel", "13800000002", me));

        // Counts are taken before each tap and compared against count + 1, so rows left by earlier
        // runs do not matter.
        int stars = backend.store.where("stars", "resourceId", ARTICLE).size();
        a.findViewById(R.id.like_layout).performClick();
        until(() -> backend.store.where("stars", "resourceId", ARTICLE).size() == stars + 1);
        int collects = backend.store.where("collects", "resourceId", ARTICLE).size();
        a.findViewById(R.id.collect_layout).performClick();
        until(() -> backend.store.where("collects", "resourceId", ARTICLE).size() == collects + 1);
        // Beyond the count going up, the new collect must belong to this user.
        assertNotNull(mine("collects", "resourceId", ARTICLE, me));

        a.findViewById(R.id.share_layout).performClick();
        // Share shows a fragment tagged "ImageTextDetailActivity". The test only waits for it to
        // appear.
        until(() -> a.getSupportFragmentManager().findFragmentByTag("ImageTextDetailActivity") != null);

        // the column label opens the column's screen, the avatar the author's page
        a.findViewById(R.id.tv_lan_mu).performClick();
        idle(2);
        assertEquals("5b1c702c3d624ad29f38bcc1c7963878", opened(ExcellentColumnActivity.class).getStringExtra("columnId"));
        a.findViewById(R.id.album_image_detail_head).performClick();
        // Asserts that the avatar tap started PersonHomePageActivity.
        assertEquals(PersonHomePageActivity.class.getName(), opened(PersonHomePageActivity.class).getComponent().getClassName());
    }

    @Test
    public void commentsAreListedSentAndReported() throws Exception {
        // Seeds a comment by the second user on this article, so the list has a row that can be
        // reported. createTime is in epoch milliseconds.
        JsonObject other = new JsonObject();
        other.add("userId", backend.store.userByPhone("13800000002").get("id"));
        other.addProperty("resourceId", ARTICLE);
        other.addProperty("info", "很有用");
        other.addProperty("createTime", 1614909600000L);
        backend.store.add("comments", other);
        ImageTextDetailActivity a = read("作业设计");
        RecyclerView comments = a.findViewById(R.id.image_detail_comment_recycler);
        until(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        int shown = comments.getAdapter().getItemCount();

        EditText edit = a.findViewById(R.id.image_detail_comment_edit);
        // nothing typed: nothing sent
        int sent = backend.store.where("comments", "resourceId", ARTICLE).size();
        a.findViewById(R.id.image_detail_comment_send).performClick();
        idle(5);
        assertEquals(sent, backend.store.where("comments", "resourceId", ARTICLE).size());
        // only spaces: the server refuses it
        edit.setText("   ");
        a.findViewById(R.id.image_detail_comment_send).performClick();
        // The blank text reaches the server, which refuses it, and the screen shows the do_fail
        // toast.
        until(() -> a.getString(R.string.do_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, backend.store.where("comments", "resourceId", ARTICLE).size());

        edit.setText("少布置, 多反馈");
        a.findViewById(R.id.image_detail_comment_send).performClick();
        until(() -> comments.getAdapter().getItemCount() == shown + 1);
        assertEquals(ARTICLE, backend.store.find("comments", "info", "少布置, 多反馈").get("resourceId").getAsString());
        // A successful send clears the input.
        assertEquals("", edit.getText().toString());

        // a text past 500 characters is cut at 500 with a warning
        edit.setText(new String(new char[600]).replace('\0', '字'));
        assertEquals(a.getString(R.string.max_support_length_hint_str, 500), ShadowToast.getTextOfLatestToast());
        assertEquals(500, edit.length());

        // another user's comment can be reported with a reason from the server's list
        View othersRow = row(comments, shown);
        othersRow.findViewById(R.id.complain_img).performClick();
        until(() -> a.getSupportFragmentManager().findFragmentByTag("TenCentSuperVideoPlayActivity_Complain") != null);
        // Chooses the first reason in the complain sheet's list. A report row for the seeded
        // comment's id then appears in the store.
        row(sheet(a, "TenCentSuperVideoPlayActivity_Complain").findViewById(R.id.rv_complain), 0).performClick();
        until(() -> backend.store.find("reports", "commentId", other.get("id").getAsString()) != null);
    }

    @Test
    public void anArticleClosedToCommentsSaysSoAndOneUnderReviewHoldsTheComment() throws Exception {
        // Article 912 does not accept comments, and the input shows the no-permission hint
        // instead.
        ImageTextDetailActivity closed = read("班会课怎么开", "912");
        assertEquals(closed.getString(R.string.comment_no_permission_default_text),
                ((EditText) closed.findViewById(R.id.image_detail_comment_edit)).getHint().toString());

        ImageTextDetailActivity reviewed = read("阅读习惯的养成", "41");
        ((EditText) reviewed.findViewById(R.id.image_detail_comment_edit)).setText("每天二十分钟");
        reviewed.findViewById(R.id.image_detail_comment_send).performClick();
        // This toast uses a custom layout, so its text is read from tv_toast_message in the
        // toast's view and not from ShadowToast's plain text.
        until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && "评论已提交，审核通过后显示".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString()));
        // The stored comment has display set to "1", and the list shows nothing; an adapter that
        // is still null counts as 0.
        assertEquals("1", backend.store.find("comments", "info", "每天二十分钟").get("display").getAsString());
        RecyclerView comments = reviewed.findViewById(R.id.image_detail_comment_recycler);
        assertEquals(0, comments.getAdapter() == null ? 0 : comments.getAdapter().getItemCount());
    }

    private static ImageTextDetailActivity read(String keyword) throws Exception {
        // Most tests here read article 913 found by keyword.
        return read(keyword, ARTICLE);
    }

    /** Searches the keyword from the home tab and opens the first result, this article. */
    private static ImageTextDetailActivity read(String keyword, String id) throws Exception {
        // Starts the app again and logs in, then searches the keyword and takes the first result's
        // image-text card.
        HomepageSearchActivity s = SearchJobsTest.openSearch();
        SearchJobsTest.submit(s, keyword);
        Intent article = SearchJobsTest.opens(SearchJobsTest.results(s), R.id.search_detail_img_widget, ImageTextDetailActivity.class);
        // Fails early when the keyword's first result is not the expected article.
        assertEquals(id, article.getStringExtra("id"));
        // The captured intent is started by hand: setup() runs the activity through create, start
        // and resume, and idle lets its network calls finish.
        ImageTextDetailActivity a = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        idle(10);
        return a;
    }

    /**
     * Returns the first row of the table whose field equals value and whose userId equals the
     * user's id, or null when no row matches.
     */
    private JsonObject mine(String table, String field, String value, JsonObject user) {
        List<JsonObject> rows = backend.store.where(table, field, value).stream()
                .filter(o -> user.get("id").equals(o.get("userId"))).collect(Collectors.toList());
        return rows.isEmpty() ? null : rows.get(0);
    }
}
