/*
 * Drives the lesson video player through its screens against the backend's tables. watch() reaches
 * a video as a user would: it logs in, searches the video's title from the home tab, taps the
 * first result and builds the opened player. It then waits for the title to load. Most checks read
 * back b.store, for example watch records, stars, collects, orders, comments, reports and mails.
 * The helper mine() narrows those reads to user 13800000001. Tests that change shared rows, such
 * as album ids and orders of video 911, undo those changes in a finally block.
 */
package com.valvador.xiaoshixue.video_play;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.open;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.sheet;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.video_play.dialog.MemberWatchHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Jobs of the lesson video player (TenCentSuperVideoPlayActivity), opened from the main screen as its lists do. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobsTest {

    /**
     * Every test reads and edits this backend's tables directly, both to set up data and to check
     * what the app sent.
     */
    private final Backend b = Backend.shared();

    /** Searches the video's title from the home tab and taps the video among the results. */
    private TenCentSuperVideoPlayActivity watch(String phone, String videoId) throws Exception {
        // Logs in with the given phone and opens the search screen from the main screen's search
        // button.
        AppStart.logIn(b, phone);
        AppStart.launch(b).findViewById(R.id.homepage_search).performClick();
        HomepageSearchActivity search = open(HomepageSearchActivity.class);
        // Searches the video's stored title, then taps the video widget of result 0. This relies
        // on the video being the first result.
        SearchJobsTest.submit(search, b.store.byId("videos", videoId).get("title").getAsString());
        row(SearchJobsTest.results(search), 0).findViewById(R.id.search_detail_video_widget).performClick();
        TenCentSuperVideoPlayActivity v = open(TenCentSuperVideoPlayActivity.class);
        // The player must have been opened for the requested id, which comes in the "id" extra.
        assertEquals(videoId, v.getIntent().getStringExtra("id"));
        // A non-empty title means the video's details have arrived.
        until(() -> ((TextView) v.findViewById(R.id.tv_title)).length() > 0);
        return v;
    }

    private JsonObject mine(String table, String field, String value) {
        // Always looks up user 13800000001, whatever phone the test logged in with.
        JsonObject user = b.store.userByPhone("13800000001");
        for (JsonObject o : b.store.where(table, field, value)) {
            // This compares JsonElements, so a string id and a numeric id with the same digits do
            // not match.
            if (user.get("id").equals(o.get("userId"))) return o;
        }
        return null;
    }

    private void savePosition(String videoId, String times) {
        // Reuses this user's record for the video when one exists; otherwise adds a new one.
        // Either way, times ends up as the given text.
        JsonObject rec = mine("watchRecords", "resourceId", videoId);
        if (rec == null) {
            rec = new JsonObject();
            rec.add("userId", b.store.userByPhone("13800000001").get("id"));
            rec.addProperty("resourceId", videoId);
            b.store.add("watchRecords", rec);
        }
        rec.addProperty("times", times);
    }

    /** Plays a few seconds after the autoplay, leaves by the back arrow and returns the position recorded. */
    private int playAndLeave(TenCentSuperVideoPlayActivity v) throws Exception {
        SuperPlayerView player = v.findViewById(R.id.super_player_view);
        // Play state 1 is the value the tests treat as playing. The player must also be visible.
        until(() -> player.getVisibility() == View.VISIBLE && player.getPlayState() == 1);
        // While the player runs, the video_play view must be GONE.
        assertEquals(View.GONE, v.findViewById(R.id.video_play).getVisibility());
        // Thirty idle rounds let the position move on before leaving.
        idle(30);
        v.findViewById(R.id.iv_back).performClick();
        until(v::isFinishing);
        // Reads the record of video 31 only, whatever video was played.
        return Integer.parseInt(mine("watchRecords", "resourceId", "31").get("times").getAsString());
    }

    @Test
    public void aFreeVideoAutoplaysFromTheSavedPositionAndTheNewPositionIsRecordedOnLeaving() throws Exception {
        // Starts from a saved position of 120.
        savePosition("31", "120");
        int recorded = playAndLeave(watch("13800000001", "31"));
        // Resuming at 120 and playing a little must record a value strictly between 120 and the
        // video's length of 300.
        assertTrue("recorded " + recorded, recorded > 120 && recorded < 300);

        // saved at the very end (timeLength 300): plays from the start again
        savePosition("31", "300");
        recorded = playAndLeave(watch("13800000001", "31"));
        // With 300 saved, playback must restart, so the recorded value falls strictly between 0
        // and 120.
        assertTrue("recorded " + recorded, recorded > 0 && recorded < 120);
    }

    @Test
    public void backLeavesTheVideoWhenThePositionCannotBeSent() throws Exception {
        // TenCentSuperVideoPlayActivity: back did nothing when the position upload failed
        savePosition("31", "120");
        TenCentSuperVideoPlayActivity v = watch("13800000001", "31");
        SuperPlayerView player = v.findViewById(R.id.super_player_view);
        until(() -> player.getPlayState() == 1);
        ConnectivityManager cm = (ConnectivityManager) v.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the position cannot be sent.
        shadowOf(cm).setActiveNetworkInfo(null);                  // 网络断了
        v.findViewById(R.id.iv_back).performClick();
        until(v::isFinishing);
        // The record still reads "120", yet the player has finished.
        assertEquals("120", mine("watchRecords", "resourceId", "31").get("times").getAsString());
    }

    @Test
    public void aPaidVideoShowsThePriceBarAndTheBuySheetAndPlaysOnceBought() throws Exception {
        TenCentSuperVideoPlayActivity v = watch("13800000001", "911");
        assertEquals(View.VISIBLE, v.findViewById(R.id.buy_container).getVisibility());
        // The bar shows the current price and the original price with its currency sign; comments
        // stay hidden while the video is unpaid.
        assertEquals("9.90", ((TextView) v.findViewById(R.id.tv_money_num)).getText().toString());
        assertEquals("¥19.9", ((TextView) v.findViewById(R.id.tv_origin_price)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.comment_widget).getVisibility());
        // Tapping play on an unpaid video must not show the player.
        v.findViewById(R.id.frame_play).performClick();
        idle(5);
        assertEquals(View.GONE, v.findViewById(R.id.super_player_view).getVisibility());

        v.findViewById(R.id.tv_buy).performClick();
        // The buy sheet is a fragment tagged "Member365Activity"; the wait ends when it is added.
        until(() -> v.getSupportFragmentManager().findFragmentByTag("Member365Activity") != null);
        View pay = sheet(v, "Member365Activity");
        assertEquals("9.9", ((TextView) pay.findViewById(R.id.widget_pay_value)).getText().toString());
        assertEquals("课堂提问的技巧", ((TextView) pay.findViewById(R.id.widget_pay_order_info)).getText().toString());

        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        try {
            // the stand-in's Alipay never pays: the order stays unpaid and the video locked
            pay.findViewById(R.id.widget_begin_pay).performClick();
            // newOrder() returns an order only once the first purchase has created one in state
            // "0".
            until(() -> newOrder() != null);
            idle(20);
            assertEquals(View.GONE, v.findViewById(R.id.super_player_view).getVisibility());
            assertEquals("video", newOrder().get("productType").getAsString());
            // Setting the first order to "-1" takes it out of newOrder()'s reach, so the next
            // lookup finds only the second purchase's order.
            newOrder().addProperty("state", "-1");

            // paid this time (set by the test, before the app asks the order's state): it plays
            pay.findViewById(R.id.widget_begin_pay).performClick();
            JsonObject order = null;
            // Polls for up to 200 × 25 ms with Thread.sleep instead of until. Sleeping does not
            // run the main looper, so the app's callbacks stay queued while the state is set to
            // "1". If no order appears, order stays null and the next line fails the test.
            for (int i = 0; i < 200 && (order = newOrder()) == null; i++) Thread.sleep(25);
            order.addProperty("state", "1");
            until(() -> v.findViewById(R.id.super_player_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, v.findViewById(R.id.buy_container).getVisibility());
        } finally {
            // Removes every order of product 911 made here, whatever happened above, so none stays
            // in the store after the test.
            for (JsonObject o : b.store.where("orders", "productId", "911")) b.store.remove("orders", o.get("id"));
        }
    }

    /** This user's order of video 911 not yet looked at. */
    private JsonObject newOrder() {
        // Returns the first order of product 911 whose state is "0", or null.
        for (JsonObject o : b.store.where("orders", "productId", "911")) {
            if ("0".equals(o.get("state").getAsString())) return o;
        }
        return null;
    }

    @Test
    public void aMemberOnlyVideoShowsTheMemberHintWhoseButtonLeaves() throws Exception {
        TenCentSuperVideoPlayActivity v = watch("13800000001", "914");
        // Waits until the latest dialog is the member hint; the play frame must stay hidden behind
        // it.
        until(() -> ShadowDialog.getLatestDialog() instanceof MemberWatchHintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(View.GONE, v.findViewById(R.id.frame_play).getVisibility());
        // The hint's positive button must close the player.
        hint.findViewById(R.id.btn_positive).performClick();
        until(v::isFinishing);

        // a 365 member (the test marks the 365 order paid: billing is not rebuilt) watches it
        JsonObject paid = new JsonObject();
        paid.add("userId", b.store.userByPhone("13800000001").get("id"));
        paid.addProperty("productId", "7aa6c9c0bea245f4b4ca4c936bb84fb6");
        paid.addProperty("state", "1");
        // This adds a paid order for that product id for user 13800000001. It is not removed
        // afterwards.
        b.store.add("orders", paid);
        TenCentSuperVideoPlayActivity member = watch("13800000001", "914");
        SuperPlayerView player = member.findViewById(R.id.super_player_view);
        until(() -> player.getVisibility() == View.VISIBLE);
        // The latest dialog may be the earlier hint, but a new MemberWatchHintDialog must not have
        // been shown.
        assertFalse(ShadowDialog.getLatestDialog() != hint && ShadowDialog.getLatestDialog() instanceof MemberWatchHintDialog);
    }

    @Test
    public void theDetailPanelLikesCollectsSharesAndOpensAnotherLessonOfTheAlbum() throws Exception {
        // Giving videos 31 and 911 the same albumId puts both lessons in one album. The finally
        // block removes the field again.
        b.store.byId("videos", 31).addProperty("albumId", "951");
        b.store.byId("videos", 911).addProperty("albumId", "951");
        try {
            TenCentSuperVideoPlayActivity v = watch("13800000001", "31");
            TextView plays = v.findViewById(R.id.browse_widget).findViewById(R.id.tv_browse_count);
            assertEquals(b.store.byId("videos", 31).get("watchCount").getAsString(), plays.getText().toString());
            // Whether this user had already liked the video before the tap. The wait below passes
            // once that state flips, so it works from either starting state.
            boolean liked = mine("stars", "resourceId", "31") != null;
            v.findViewById(R.id.re_like).performClick();
            until(() -> (mine("stars", "resourceId", "31") != null) != liked);
            // The shown count must equal the stars of video 31 from all users, not only this
            // user's.
            until(() -> ((TextView) v.findViewById(R.id.tv_like_num)).getText().toString()
                    .equals(String.valueOf(b.store.where("stars", "resourceId", "31").size())));

            boolean collected = mine("collects", "resourceId", "31") != null;
            v.findViewById(R.id.re_collect).performClick();
            until(() -> (mine("collects", "resourceId", "31") != null) != collected);
            until(() -> ((TextView) v.findViewById(R.id.tv_collect_num)).getText().toString()
                    .equals(String.valueOf(b.store.where("collects", "resourceId", "31").size())));

            JsonObject video = b.store.byId("videos", 31);
            // A missing share field counts as 0 shares before the tap.
            int shares = video.has("share") ? video.get("share").getAsInt() : 0;
            v.findViewById(R.id.re_share).performClick();
            until(() -> v.getSupportFragmentManager().findFragmentByTag("TenCentSuperVideoPlayActivity") != null);
            sheet(v, "TenCentSuperVideoPlayActivity").findViewById(R.id.qq_layout).performClick();
            // Sharing to QQ from the sheet must raise the video's share count by exactly one.
            until(() -> video.has("share") && video.get("share").getAsInt() == shares + 1);

            RecyclerView lessons = v.findViewById(R.id.rv_lesson);
            // The album now holds two lessons; row 1 is video 911.
            assertEquals(2, lessons.getAdapter().getItemCount());
            row(lessons, 1).findViewById(R.id.ll_item).performClick();
            Intent next = opened(TenCentSuperVideoPlayActivity.class);
            assertEquals("911", next.getStringExtra("id"));
            // The next lesson opens the player with id 911 and album type "video_album".
            assertEquals("video_album", next.getStringExtra("albumType"));
        } finally {
            b.store.byId("videos", 31).remove("albumId");
            b.store.byId("videos", 911).remove("albumId");
        }
    }

    @Test
    public void commentsAreListedSentAndReported() throws Exception {
        JsonObject other = new JsonObject();
        other.add("userId", b.store.userByPhone("13800000002").get("id"));
        other.addProperty("resourceId", "31");
        other.addProperty("info", "讲得真好");
        // A comment by the second user, with a fixed createTime.
        other.addProperty("createTime", 1614909600000L);
        b.store.add("comments", other);
        TenCentSuperVideoPlayActivity v = watch("13800000001", "31");
        RecyclerView list = v.findViewById(R.id.rv_comment);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int shown = list.getAdapter().getItemCount();

        EditText input = v.findViewById(R.id.et_comment_content);
        // The text contains &, and the lookup below uses the whole text, so it finds the comment
        // only if it was stored unchanged.
        input.setText("学到了 & 用上了");
        v.findViewById(R.id.iv_send).performClick();
        until(() -> list.getAdapter().getItemCount() == shown + 1);
        // mine() finds the comment only when it was stored under user 13800000001.
        JsonObject sent = mine("comments", "info", "学到了 & 用上了");
        assertEquals("31", sent.get("resourceId").getAsString());
        // Row 0 is this user's own new comment, which must have no report icon.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.complain_img).getVisibility());

        // Row 1 is the other user's comment, which shows a report icon.
        View othersRow = row(list, 1);
        assertEquals(View.VISIBLE, othersRow.findViewById(R.id.complain_img).getVisibility());
        othersRow.findViewById(R.id.complain_img).performClick();
        until(() -> v.getSupportFragmentManager().findFragmentByTag("TenCentSuperVideoPlayActivity_Complain") != null);
        RecyclerView reasons = sheet(v, "TenCentSuperVideoPlayActivity_Complain").findViewById(R.id.rv_complain);
        // Picks the first reason; the report for the other comment must be stored with info "广告".
        row(reasons, 0).performClick();
        until(() -> mine("reports", "commentId", other.get("id").getAsString()) != null);
        assertEquals("广告", mine("reports", "commentId", other.get("id").getAsString()).get("info").getAsString());
    }

    @Test
    public void theHandoutIsSentToACheckedAddress() throws Exception {
        TenCentSuperVideoPlayActivity v = watch("13800000001", "31");
        View getLesson = v.findViewById(R.id.iv_get_lesson);
        assertEquals(View.VISIBLE, getLesson.getVisibility());
        getLesson.performClick();
        String tag = "TenCentSuperVideoPlayActivity_InputEmailWidget";
        until(() -> v.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View mail = sheet(v, tag);
        EditText address = mail.findViewById(R.id.et_email);
        TextView error = mail.findViewById(R.id.tv_email_error_hint);

        // An address without @ must show the error hint at once, and no mail may be stored after
        // five idle rounds.
        address.setText("teacher.school.cn");
        mail.findViewById(R.id.tv_send).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(v.getString(R.string.email_error_hint), error.getText().toString());
        idle(5);
        assertNull(mine("mails", "emailAddress", "teacher.school.cn"));

        address.setText("teacher@school.cn");
        mail.findViewById(R.id.tv_send).performClick();
        // With a valid address, a mail record for video 31 appears carrying the lesson's name.
        until(() -> mine("mails", "emailAddress", "teacher@school.cn") != null);
        JsonObject sent = mine("mails", "emailAddress", "teacher@school.cn");
        assertEquals("31", sent.get("productId").getAsString());
        assertEquals("如何上好一堂课", sent.get("name").getAsString());
        // The error hint may be GONE or INVISIBLE, as long as it is not shown.
        assertNotEquals(View.VISIBLE, error.getVisibility());
    }
}
