/*
 * Robolectric tests that log a user in against a shared in-memory backend store, launch the main
 * activity and drive the home tab's pages and the 365 member page the way a user would, then check
 * both the views and the records the store holds afterwards. Each test goes through start, then
 * home and tab to reach a pager page, and uses row to force list rows into being before reading or
 * tapping them. The store is one shared object changed in place, so tests either clear the user's
 * follows first or undo their own additions in finally blocks. Because started activities queue up
 * on the application, tests drain that queue before a tap so the next started() returns the screen
 * that tap opened.
 */
package com.valvador.xiaoshixue.main.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_db.db.table_manager.StayTimeTableManager;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.main.modules.home.care_more.CareMoreActivity;
import com.valvador.xiaoshixue.main.modules.home.excellent_column.ExcellentColumnActivity;
import com.valvador.xiaoshixue.main.modules.home.fragment.DailyRecommend2Fragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ExcellentColumnFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.GoodLessonFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.MyConcernsFragment;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.special_edition.AlbumListActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.EverydayListenActivity;
import com.valvador.xiaoshixue.main.modules.listen.PlaylistActivity;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.video_play.Screens;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The jobs of the home tab and the 365 member tab, run from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Product id of the 365 member column; it is used both to look up the order the pay flow
     * creates and to build a paid order that hides the buy bar.
     */
    private static final String MEMBER_365 = "7aa6c9c0bea245f4b4ca4c936bb84fb6";
    /**
     * Every test reads and edits this one backend store, so a record one test adds stays visible
     * to the others unless that test removes it.
     */
    private final Backend backend = Backend.shared();

    @Test
    public void careFeedRecommendsUntilAnAuthorIsFollowedThenPagesTheirContent() throws Exception {
        // The logged-in test user; its follows are deleted first so the care tab starts with
        // nothing followed and shows its recommendation list instead of a feed.
        JsonObject me = backend.store.userByPhone("13800000001");
        backend.store.list("follows").removeIf(f -> me.get("id").equals(f.get("userId")));
        HomepageFragment home = home(start());
        MyConcernsFragment care = tab(home, 0, MyConcernsFragment.class);
        RecyclerView recommend = care.getView().findViewById(R.id.my_concerns_recommend);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        // textRow lays out every row and returns the first one holding an article widget, so the
        // card tapped below is an image-text card whose author can be followed.
        View card = row(recommend, textRow(recommend));

        // follow the card's author
        TextView careButton = card.findViewById(R.id.concern_text_care);
        // The click goes to the server and back, and settle runs the main looper long enough for
        // the reply to reach the fragment.
        careButton.performClick();
        settle();
        // Exactly one follow row for this user and author shows that the click stored a follow and
        // did not add a duplicate.
        assertEquals(1, backend.store.where("follows", "authorTel", "13800000002").stream()
                .filter(f -> me.get("id").equals(f.get("userId"))).count());
        // The row is looked up again after the reply, because the adapter may rebind or replace
        // the view that was clicked.
        assertEquals(care.getString(R.string.cancel_care), ((TextView) row(recommend, textRow(recommend))
                .findViewById(R.id.concern_text_care)).getText().toString());

        // a pull shows the followed author, then their content ten at a time
        care.getView().<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.my_concerns_smart_refresh).autoRefresh();
        // After the pull the fragment has a followed author, so it fills the author strip and the
        // paged feed instead of the recommend list.
        settle();
        RecyclerView authors = care.getView().findViewById(R.id.my_concerns_author);
        RecyclerView feed = care.getView().findViewById(R.id.my_concerns_recycler);
        // Two entries in the author strip: the followed author at 0 and, as the tap further down
        // shows, the add-more entry at 1.
        assertEquals(2, authors.getAdapter().getItemCount());
        // The first page holds ten items; loading more adds the single remaining item, so the
        // total becomes 11.
        assertEquals(10, feed.getAdapter().getItemCount());
        // The load-more handler is called directly with a null layout, which works only while the
        // fragment's handler does not read its argument.
        care.onLoadMore(null);
        settle();
        // 王老师's articles, videos, video album and short posts; no audio, so no blank card
        assertEquals(11, feed.getAdapter().getItemCount());
        for (int i = 0; i < 11; i++) {
            // row is called first because a view holder exists only for positions that have been
            // laid out; without it the instanceof check below would look at null.
            row(feed, i);
            assertFalse("row " + i, feed.findViewHolderForAdapterPosition(i) instanceof EmptyHolder);
        }

        // "+" opens the find-authors screen; a card opens its article
        drainStarted();
        tap(row(authors, 1));
        // Position 1 of the author strip is the add-more entry, and tapping it opens the
        // find-authors screen.
        assertEquals(CareMoreActivity.class.getName(), started().getComponent().getClassName());
        View article = row(feed, textRow(feed));
        assertEquals("作业设计的三个原则", ((TextView) article.findViewById(R.id.concern_text_content)).getText().toString());
        // The article widget holds the click listener, so it is clicked directly instead of the
        // row.
        find(article, ConcernImgWidget.class).performClick();
        Intent opened = started();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Only checks that extras exist; the keys the detail screen needs are not checked here.
        assertNotNull(opened.getExtras());
        for (int i = 0; i < 11; i++) {
            // Some rows are articles or videos, so only a row that holds a short-post widget is
            // clicked; the test returns at the first one it finds.
            if (find(row(feed, i), ConcernEssayImgWidget.class) == null) continue;
            find(row(feed, i), ConcernEssayImgWidget.class).performClick();
            assertEquals(ShortEssayDetailActivity.class.getName(), started().getComponent().getClassName());
            return;
        }
        // Reached only when none of the 11 rows holds a short-post widget.
        throw new AssertionError("no short post card");
    }

    @Test
    public void careCardLikesAndShares() throws Exception {
        JsonObject me = backend.store.userByPhone("13800000001");
        // The follows are cleared as in the first test, so the recommend list is shown and its
        // cards carry the like and share controls.
        backend.store.list("follows").removeIf(f -> me.get("id").equals(f.get("userId")));
        MyConcernsFragment care = tab(home(start()), 0, MyConcernsFragment.class);
        RecyclerView recommend = care.getView().findViewById(R.id.my_concerns_recommend);
        View card = row(recommend, textRow(recommend));
        // The star count is taken before the click, so the new star is the one at index before,
        // assuming the store appends.
        int before = backend.store.list("stars").size();

        card.findViewById(R.id.concern_text_like_layout).performClick();
        settle();
        // The like is checked through the store: one more star, and it belongs to the logged-in
        // user.
        assertEquals(before + 1, backend.store.list("stars").size());
        assertEquals(me.get("id"), backend.store.list("stars").get(before).get("userId"));

        card.findViewById(R.id.concern_text_share_layout).performClick();
        settle();
        // Sharing opens a bottom dialog that the fragment adds to its child fragment manager under
        // its own class name as the tag.
        assertTrue(care.getChildFragmentManager().findFragmentByTag("MyConcernsFragment") instanceof BottomDialogFragment);
    }

    @Test
    public void recommendFeedShowsEverySectionAndAnswersItsControls() throws Exception {
        HomepageFragment home = home(start());
        DailyRecommend2Fragment daily = tab(home, 1, DailyRecommend2Fragment.class);
        View v = daily.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.banner_widget).getVisibility());
        RecyclerView icons = v.findViewById(R.id.daily_recommend_icon_recycler);
        // Subjects whose status is "0" are the ones shown as icons, and their order in the store
        // is taken to match the adapter's order.
        List<JsonObject> shown = backend.store.where("subjects", "status", "0");
        assertEquals(shown.size(), icons.getAdapter().getItemCount());
        for (int i = 0; i < shown.size(); i++) { // each icon shows its picture from the stand-in
            ImageView icon = row(icons, i).findViewById(R.id.daily_recommend_icon_img);
            // The check passes only once each icon has a drawable, which means its picture request
            // completed.
            Screens.until(() -> icon.getDrawable() != null);
        }
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.daily_recommend_img_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.daily_recommend_live).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.daily_recommend_music).getVisibility());

        // a live room not yet live is booked (or unbooked), a tap on it enters it
        JsonObject me = backend.store.userByPhone("13800000001");
        // The booking state is read before the tap, so the test holds whether this user had
        // already booked room 61 or not: each tap flips it.
        boolean booked = booked(me);
        // The live list is not cast: row accepts a RecyclerView, and findViewById returns whatever
        // type is expected.
        View room = row(v.findViewById(R.id.daily_recommend_live_recycler), 0);
        room.findViewById(R.id.recommend_live_watch_tag).performClick();
        settle();
        assertEquals(!booked, booked(me));
        // Drained because the booking click could have queued a screen; the next started() must be
        // the live room opened by the layout tap.
        drainStarted();
        room.findViewById(R.id.recommend_live_layout).performClick();
        assertEquals(LivePullActivity.class.getName(), started().getComponent().getClassName());

        // listening starts the player and shows the mini player
        v.findViewById(R.id.daily_recommend_music_play).performClick();
        settle();
        // Play starts a service on the application and shows the floating mini player; both are
        // checked, and the service is taken from Robolectric's queue of started services.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(MusicFloatViewController.getInstance().isShowSmallWindow());

        // daily must-learn: today shows the latest day and a link to the day before
        TextView date = v.findViewById(R.id.daily_recommend_time);
        String today = date.getText().toString();
        // The latest day has two must-learn items, and its next-day link is hidden because there
        // is no later day.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.daily_recommend_recycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, v.findViewById(R.id.daily_recommend_next_layout).getVisibility());
        // Going back a day changes the date text and shows the next-day link; tapping next then
        // brings back the original date.
        v.findViewById(R.id.daily_recommend_up_layout).performClick();
        settle();
        assertNotEquals(today, date.getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.daily_recommend_next_layout).getVisibility());
        v.findViewById(R.id.daily_recommend_next_layout).performClick();
        settle();
        assertEquals(today, date.getText().toString());

        // guess-you-like: a new batch on request
        RecyclerView like = v.findViewById(R.id.daily_recommend_you_like_recycler);
        // The text of the first TextView found in row 0 serves as that row's label, so a changed
        // batch shows up as a different label.
        String first = ((TextView) find(row(like, 0), TextView.class)).getText().toString();
        v.findViewById(R.id.daily_recommend_change_batch).performClick();
        settle();
        // A new batch still holds four items, but its first row is different.
        assertEquals(4, like.getAdapter().getItemCount());
        assertNotEquals(first, ((TextView) find(row(like, 0), TextView.class)).getText().toString());

        // the daily-listen icon opens its screen (subjectListOpens… taps a subject's); the pull reloads (the stand-in moves guess-you-like on)
        drainStarted();
        // The daily-listen subject's icon position is found with indexOf, which works because the
        // same store object is passed to where and byId.
        tap(row(icons, shown.indexOf(backend.store.byId("subjects", "c3c8452590364d689071737eb0d07fbf"))));
        assertEquals(EverydayListenActivity.class.getName(), started().getComponent().getClassName());
        // The guess-you-like cursor offset in the store is read before the pull, so a changed
        // offset shows the pull sent a new guess-you-like request.
        int requests = backend.store.find("guessLikeCursor", "key", "next").get("offset").getAsInt();
        v.<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.smart_refresh_layout).autoRefresh();
        settle();
        assertNotEquals(requests, backend.store.find("guessLikeCursor", "key", "next").get("offset").getAsInt());
    }

    @Test
    public void subjectListOpensItsArticlesAndVideos() throws Exception {
        RecyclerView icons = tab(home(start()), 1, DailyRecommend2Fragment.class).getView().findViewById(R.id.daily_recommend_icon_recycler);
        drainStarted();
        // The icon for subject 931 is found by its index among the shown subjects, which matches
        // its position in the icon list.
        tap(row(icons, backend.store.where("subjects", "status", "0").indexOf(backend.store.byId("subjects", "931"))));
        // The intent the icon started is used to build the subject list screen by hand, since
        // Robolectric only records a started activity and does not create it.
        Activity list = Robolectric.buildActivity(CommonColumnActivity.class, started()).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount()); // subject 931: articles 41, 912, video 31 and album 21
        drainStarted();
        // Row 0 is an article, row 2 the video and row 3 the album; row 1, the second article, is
        // not tapped.
        tap(row(rows, 0));
        assertEquals(ImageTextDetailActivity.class.getName(), started().getComponent().getClassName());
        tap(row(rows, 2));
        Intent video = started();
        assertEquals(TenCentSuperVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        tap(row(rows, 3));
        assertEquals(AlbumListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void goodLessonsShowSectionsAndTheirListsOpenEachLesson() throws Exception {
        GoodLessonFragment lessons = tab(home(start()), 2, GoodLessonFragment.class);
        RecyclerView strip = lessons.getView().findViewById(R.id.rv_product);
        RecyclerView sections = lessons.getView().findViewById(R.id.recycler_view);
        // Both the product strip and the section list hold two entries, one section for each
        // column.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(2, sections.getAdapter().getItemCount());

        drainStarted();
        // Each section's more link starts the lesson list for that column, and the intent is then
        // used to build that list screen.
        row(sections, 0).findViewById(R.id.ll_more).performClick();
        Intent more = started();
        assertEquals(GoodLessonListActivity.class.getName(), more.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(GoodLessonListActivity.class, more).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount()); // column 902 holds album 905 and video 911
        View album = row(rows, 0);
        // The album row shows its discount price and the count of updated lessons out of the
        // total, taken from the has-update string with the arguments 1 and 3.
        assertEquals("¥49", ((TextView) album.findViewById(R.id.discountPrice)).getText().toString());
        assertEquals(list.getString(R.string.has_update_total_course, 1, 3), ((TextView) album.findViewById(R.id.totalCourse)).getText().toString());
        tap(album);
        assertEquals(AlbumListActivity.class.getName(), started().getComponent().getClassName());
        tap(row(rows, 1));
        assertEquals(TenCentSuperVideoPlayActivity.class.getName(), started().getComponent().getClassName());
        // column 903: the audio album opens its playlist
        row(sections, 1).findViewById(R.id.ll_more).performClick();
        // No drain is needed here: every earlier tap in this test was followed by exactly one
        // started() call, so the queue is empty.
        Activity list903 = Robolectric.buildActivity(GoodLessonListActivity.class, started()).setup().get();
        settle();
        RecyclerView rows903 = list903.findViewById(R.id.recycler_view);
        assertEquals(2, rows903.getAdapter().getItemCount()); // article 912 and audio album 55
        // Row 1 of column 903 is the audio album, which opens the playlist rather than the album
        // list that video albums open.
        tap(row(rows903, 1));
        assertEquals(PlaylistActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void columnTabsFollowTheServerAndOpenTheirColumns() throws Exception {
        HomepageFragment home = home(start());
        TabLayout tabs = home.getView().findViewById(R.id.homepage_tab_layout);
        // The tab count covers three fixed pages plus one tab for each column the server returns,
        // so a change to the column list changes this number.
        assertEquals(7, tabs.getTabCount()); // three fixed tabs and the four columns the server lists
        ExcellentColumnFragment excellent = tab(home, 3, ExcellentColumnFragment.class);
        // The sub-tab list sits inside the switch_tab view, so it is looked up in two steps.
        RecyclerView sub = excellent.getView().findViewById(R.id.switch_tab).findViewById(R.id.rv_stu);
        drainStarted();
        tap(row(sub, 0));
        // Settled after the tap because the column screen may be started only after a reply
        // arrives.
        settle();
        Intent opened = started();
        assertEquals(ExcellentColumnActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void member365ListsTitlesAndSellsThroughPayWidget() throws Exception {
        XShiMainActivity main = start();
        main.findViewById(R.id.bm_365_member).performClick();
        settle();
        // The member page is a top-level fragment of the main activity, not a child of the home
        // fragment, so it is looked up in the activity's fragment manager.
        New365MemberFragment member = find(main.getSupportFragmentManager(), New365MemberFragment.class);
        View v = member.getView();
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.member_365_title_recycler)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.member_365_title_content_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.member_365_buy_layout).getVisibility());
        // The buy bar is visible and shows the price with two decimals because no paid order
        // exists for this product.
        assertEquals("365.00", ((TextView) v.findViewById(R.id.member_365_buy_price)).getText().toString());

        v.findViewById(R.id.member_365_buy_img).performClick();
        settle();
        // The pay widget lives inside the dialog's window, so it is searched for from the dialog's
        // decor view and not from the fragment's view.
        PayWidget pay = find(((BottomDialogFragment) member.getChildFragmentManager().findFragmentByTag("New365MemberFragment"))
                .getDialog().getWindow().getDecorView(), PayWidget.class);
        // The agreement box is checked before paying; the test expects an order only after both
        // clicks.
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        settle();
        // Exactly one order for this product shows that the pay button created an order and did
        // not create two.
        assertEquals(1, backend.store.where("orders", "productId", MEMBER_365).size());
        // billing is not rebuilt: the order stays unpaid and the bar stays
        assertEquals(View.VISIBLE, v.findViewById(R.id.member_365_buy_layout).getVisibility());
    }

    @Test
    public void timeOnEachBottomTabIsRecorded() throws Exception {
        // a new process: the statistics singleton of an earlier test writes to that test's database
        Field single = PageStatisticsUtils.class.getDeclaredField("mPageStatisticsManager");
        // The field is private and static, so it is made accessible and set on a null instance.
        single.setAccessible(true);
        single.set(null, null);
        XShiMainActivity main = start();
        // Going to the member tab and back to home ends one stay on each page, so each page has a
        // stay to record.
        main.findViewById(R.id.bm_365_member).performClick();
        settle();
        main.findViewById(R.id.bm_home_main).performClick();
        settle();
        List<String> types = new ArrayList<>();
        // Collects the resource type of every stored stay-time record; the list's text is used as
        // the failure message so a failure shows what was written.
        for (StayTimeInfo info : StayTimeTableManager.getInstance(main).getStayTimeList()) types.add(info.getResourceType());
        assertTrue(types.toString(), types.contains("index"));
        assertTrue(types.toString(), types.contains("365MemberIndex"));
        // No record may have an empty resource type, so each page must be given a type when its
        // time is stored.
        assertFalse(types.contains(""));
    }

    @Test
    public void offlineAPullOnTheRecommendFeedHidesEverySection() throws Exception {
        View v = tab(home(start()), 1, DailyRecommend2Fragment.class).getView();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection when the pull asks for
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        v.<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.smart_refresh_layout).autoRefresh();
        settle();
        // Every section of the recommend page, the banner included, must be hidden after a pull
        // made with no connection.
        for (int id : new int[]{R.id.banner_widget, R.id.daily_recommend_icon_recycler, R.id.daily_recommend_img_recycler,
                R.id.daily_recommend_live, R.id.daily_recommend_layout, R.id.daily_recommend_music, R.id.daily_recommend_like_layout}) {
            // The resource entry name of the view is the failure message, so a failure names the
            // section that stayed visible.
            assertEquals(v.getResources().getResourceEntryName(id), View.GONE, v.findViewById(id).getVisibility());
        }
    }

    @Test
    public void careFeedOfTheOnlyAuthorHasNothingToRecommendAndShowsTheEmptyView() throws Exception {
        JsonObject author = backend.store.userByPhone("13800000002");
        // Logged in as the only author, whose follows are cleared: there is nobody else to
        // recommend and nothing followed.
        backend.store.list("follows").removeIf(f -> author.get("id").equals(f.get("userId")));
        View care = tab(home(start("13800000002")), 0, MyConcernsFragment.class).getView();
        assertEquals(View.VISIBLE, care.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, care.findViewById(R.id.my_concerns_recommend).getVisibility());
        // With nothing to recommend, the general empty view is shown, and both the recommend list
        // and the followed section are hidden.
        assertEquals(View.GONE, care.findViewById(R.id.my_concern_layout).getVisibility());
    }

    @Test
    public void careFeedOfAFollowedAuthorWithoutContentShowsTheNothingFollowedView() throws Exception {
        JsonObject me = backend.store.userByPhone("13800000001");
        backend.store.list("follows").removeIf(f -> me.get("id").equals(f.get("userId")));
        // An author with no content is added, with this user following it, so the feed has a
        // followed author but no items.
        JsonObject author = new JsonObject();
        author.addProperty("name", "李老师");
        author.addProperty("telephone", "13800000009");
        JsonObject follow = new JsonObject();
        follow.add("userId", me.get("id"));
        follow.addProperty("authorTel", "13800000009");
        backend.store.add("authors", author);
        backend.store.add("follows", follow);
        // The store is shared, so the added author and follow are removed in finally even when an
        // assertion fails.
        try {
            View care = tab(home(start()), 0, MyConcernsFragment.class).getView();
            // Two entries: the followed author and the add-more entry that the strip always ends
            // with.
            assertEquals(2, ((RecyclerView) care.findViewById(R.id.my_concerns_author)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, care.findViewById(R.id.empty_layout_concern).getVisibility());
            assertEquals(View.GONE, care.findViewById(R.id.my_concerns_recycler).getVisibility());
            assertEquals(View.GONE, care.findViewById(R.id.my_concerns_recommend).getVisibility());
        } finally {
            backend.store.list("authors").remove(author);
            backend.store.list("follows").remove(follow);
        }
    }

    @Test
    public void member365HidesTheBuyBarWhenTheColumnIsPaid() throws Exception {
        // A paid order for the 365 product, state "1", is put into the store before launch, so the
        // member page reads it on its first load.
        JsonObject paid = new JsonObject();   // billing is not rebuilt: the test marks the order paid
        paid.add("userId", backend.store.userByPhone("13800000001").get("id"));
        paid.addProperty("productId", MEMBER_365);
        paid.addProperty("state", "1");
        backend.store.add("orders", paid);
        try {
            XShiMainActivity main = start();
            main.findViewById(R.id.bm_365_member).performClick();
            settle();
            // The member page is looked up after the bottom tab switch and settle, when its data
            // has loaded.
            View v = find(main.getSupportFragmentManager(), New365MemberFragment.class).getView();
            assertEquals(View.GONE, v.findViewById(R.id.member_365_buy_layout).getVisibility());
        } finally {
            backend.store.list("orders").remove(paid);
        }
    }

    // ---- the way a user gets there

    private XShiMainActivity start() throws Exception {
        return start("13800000001");
    }

    /**
     * Logs this phone's user in first, because launch opens the main screen only when a user is
     * logged in, and then settles so the first requests are answered.
     */
    private XShiMainActivity start(String phone) throws Exception {
        AppStart.logIn(backend, phone);
        XShiMainActivity main = (XShiMainActivity) AppStart.launch(backend);
        settle();
        return main;
    }

    private static HomepageFragment home(XShiMainActivity main) {
        // Returns null when the main activity does not hold a home fragment, and the callers then
        // fail on a null view.
        return find(main.getSupportFragmentManager(), HomepageFragment.class);
    }

    /** Selects the home tab at this index, as a tap on it would, and returns its page. */
    private static <T extends Fragment> T tab(HomepageFragment home, int index, Class<T> cls) throws Exception {
        ViewPager pager = home.getView().findViewById(R.id.homepage_view_pager);
        // Selecting the page creates it, and settle lets its first load finish before its views
        // are read.
        pager.setCurrentItem(index);
        settle();
        T page = find(home.getChildFragmentManager(), cls);
        assertNotNull(cls.getSimpleName(), page);
        return page;
    }

    /**
     * Fifteen rounds, each moving the main looper 100 ms forward (1.5 s in all) with a 20 ms real
     * pause, so work on other threads can post its results between idles.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Searches only this manager's direct fragments and returns the first instance of the class,
     * or null; fragments nested in children are not found.
     */
    private static <T> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The first view of this class in the tree (the root included). */
    private static <T> T find(View root, Class<T> cls) {
        // Depth-first, parents before children, so the outermost match nearest the start of the
        // tree wins.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row where it listens: the first view of it with a click listener. */
    private static void tap(View v) {
        // A view with its own listener is clicked at once, even when a child also has one.
        if (v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                // Moves into the first child whose subtree has any listener; later children are
                // skipped even if they have one too.
                if (clickable(c)) {
                    tap(c);
                    return;
                }
            }
        }
        // Also thrown for a view with no listener that is not a ViewGroup.
        throw new AssertionError("nothing to tap");
    }

    /**
     * True when this view or any view below it has a click listener.
     */
    private static boolean clickable(View v) {
        if (v.hasOnClickListeners()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickable(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The row at this position, laid out as on a tall screen. */
    public static View row(RecyclerView list, int position) {
        // An exact width of 1080 and a height of up to 20000 let the list lay out far more rows
        // than a phone screen would; holders exist only for rows laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // The height never drops below 1, so an empty list is still laid out and the lookup fails
        // with a clear message.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The position of the first article card (the image-text card) of a care list. */
    private static int textRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row lays out the list on each pass, so positions past the first screen get holders
            // too.
            if (find(row(list, i), ConcernImgWidget.class) != null) return i;
        }
        throw new AssertionError("no article card");
    }

    private boolean booked(JsonObject user) {
        // Booked means any appointment for room 61 that has this user's id.
        return backend.store.where("appointments", "roomId", "61").stream().anyMatch(o -> user.get("id").equals(o.get("userId")));
    }

    private static void drainStarted() {
        // Reads and throws away every queued started activity until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static Intent started() {
        // Each call takes one intent off the queue, so two calls after one tap read different
        // screens.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }
}
