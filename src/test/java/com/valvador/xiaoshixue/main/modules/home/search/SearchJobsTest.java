/*
 * Tests search from the home tab's search bar: suggestions while typing, results of each kind
 * opening their screens, result paging, the empty-result view, and the capped search history. It
 * also provides static helpers used by the other home-section tests. openSearch() launches the app
 * and reaches a search screen with an empty history. submit() types a keyword and searches, then
 * waits until the store's searchLog hit count for that keyword rises, which shows the first-page
 * request reached the backend. results(), opens() and pullUp() then read the list, open the first
 * card and load the next page.
 */
package com.valvador.xiaoshixue.main.modules.home.search;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.search.model.HomepageSearchHistoryHelp;
import com.valvador.xiaoshixue.main.modules.home.special_edition.AlbumListActivity;
import com.valvador.xiaoshixue.video_play.Screens;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job 1 of the home sections: search from the home tab's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private final Backend backend = Backend.shared();

    @Test
    public void searchSuggestsWhileTypingAndEachKindOfResultOpensItsScreen() throws Exception {
        HomepageSearchActivity s = openSearch();
        type(s, "阅读");
        RecyclerView suggestions = s.findViewById(R.id.homepage_search_keyword_list_recycler);
        // Typing 阅读 shows suggestions. The first one, 阅读习惯, is tapped, and that tap itself runs a
        // search.
        until(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        View suggestion = row(suggestions, 0);
        assertEquals("阅读习惯", ((TextView) suggestion.findViewById(R.id.adapter_search_list_text)).getText().toString());
        suggestion.findViewById(R.id.adapter_search_list_layout).performClick();
        RecyclerView results = results(s);
        assertEquals("41", opens(results, R.id.search_detail_img_widget, ImageTextDetailActivity.class).getStringExtra("id"));

        // Each row holds a keyword, the card view inside the first result that should take the
        // tap, and the screen that tap must open.
        Object[][] kinds = {
                {"课堂提问", R.id.search_detail_video_widget, TenCentSuperVideoPlayActivity.class},
                {"名师课堂", R.id.search_detail_video_widget, AlbumListActivity.class},
                {"板书", R.id.search_detail_essay_img_widget, ShortEssayDetailActivity.class},
                {"课堂导入", R.id.search_detail_essay_video_widget, ShortEssayDetailActivity.class},
        };
        for (Object[] k : kinds) {
            submit(s, (String) k[0]);
            opens(results(s), (Integer) k[1], (Class<? extends Activity>) k[2]);
        }
        // a short post's card shows the post's text
        submit(s, "板书");
        assertEquals("板书设计的三个要点", ((TextView) row(results(s), 0).findViewById(R.id.essay_img_text)).getText().toString());
        // the album row opens the album page of that column
        submit(s, "名师课堂");
        Intent album = opens(results(s), R.id.search_detail_video_widget, AlbumListActivity.class);
        assertEquals("21", album.getStringExtra("id"));
        assertEquals("video_album", album.getStringExtra("entryType"));

        // every search is kept, newest first, and the server counted it
        List<String> history = HomepageSearchHistoryHelp.getSearchHistory(s);
        assertEquals("名师课堂", history.get(0));
        assertTrue(history.contains("阅读习惯"));
        assertEquals(5, history.size());
        assertTrue(backend.store.find("searchLog", "keyword", "板书").get("hits").getAsInt() > 0);
    }

    @Test
    public void resultsPageByTenAndAnEmptyResultGivesWayToTheNextOne() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        // Twelve matching articles, which makes a first page of 10 and a second of 2. columnId and
        // authorId are 0.
        for (int i = 0; i < 12; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("title", "分页文章" + i);
            a.addProperty("columnId", 0);
            a.addProperty("authorId", 0);
            a.addProperty("content", "<p>第" + i + "篇</p>");
            a.addProperty("createTime", "2020-01-01 10:00:" + (10 + i));
            added.add(backend.store.add("articles", a));
        }
        try {
            HomepageSearchActivity s = openSearch();
            submit(s, "没有这个词");
            // A keyword with no matches shows the empty layout. The next search must hide it and
            // show the results list again.
            until(() -> s.findViewById(R.id.homepage_search_empty_layout).getVisibility() == View.VISIBLE);

            submit(s, "分页文章");
            RecyclerView results = results(s);
            until(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 10);
            assertEquals(View.VISIBLE, results.getVisibility());
            pullUp(s.findViewById(R.id.homepage_search_keyword_detail_smart));
            until(() -> results.getAdapter().getItemCount() == 12);
            // a refresh starts again from the first page
            s.refresh();
            until(() -> results.getAdapter().getItemCount() == 10);
        } finally {
            for (JsonObject a : added) backend.store.remove("articles", a.get("id"));
        }
    }

    @Test
    public void historyKeepsTenAndLosesOneOrAllOnlyWhenAsked() throws Exception {
        HomepageSearchActivity s = openSearch();
        // Eleven searches, 词0 to 词10, against a history that keeps 10, so the oldest, 词0, is
        // dropped and 词10 is first.
        for (int i = 0; i <= 10; i++) {
            ((EditText) s.findViewById(R.id.homepage_search_edit)).setText("词" + i);
            ((EditText) s.findViewById(R.id.homepage_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        idle(10);
        // Tapping the delete icon brings the history layout back into view.
        s.findViewById(R.id.homepage_search_delete_icon).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.homepage_search_history_layout).getVisibility());
        RecyclerView history = s.findViewById(R.id.homepage_search_history_recycler);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("词10", ((TextView) row(history, 0).findViewById(R.id.history)).getText().toString());
        assertFalse(HomepageSearchHistoryHelp.getSearchHistory(s).contains("词0"));

        // In newest-first order row 1 is 词9, so its delete leaves 9 entries without 词9.
        row(history, 1).findViewById(R.id.delete).performClick();
        idle(1);
        assertEquals(9, history.getAdapter().getItemCount());
        assertFalse(HomepageSearchHistoryHelp.getSearchHistory(s).contains("词9"));

        // clearing asks first: cancel keeps everything, confirm empties the list
        s.findViewById(R.id.homepage_search_history_clear).performClick();
        // Only the positive button of the confirmation dialog empties the history; the negative
        // one leaves all 9 entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_negative).performClick();
        assertEquals(9, HomepageSearchHistoryHelp.getSearchHistory(s).size());
        s.findViewById(R.id.homepage_search_history_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        idle(1);
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(HomepageSearchHistoryHelp.getSearchHistory(s).isEmpty());
    }

    /** Logs the seeded user in, starts the app and taps the home tab's search bar. */
    public static HomepageSearchActivity openSearch() throws Exception {
        AppStart.logIn(Backend.shared(), "13800000001");
        Activity main = AppStart.launch(Backend.shared());
        idle(5);
        // Empties Robolectric's queue of started-activity intents, so intents queued during launch
        // are not taken for the search screen later.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.homepage_search).performClick();
        HomepageSearchActivity s = Screens.open(HomepageSearchActivity.class);
        // Clears the stored history, so every caller starts from an empty list.
        HomepageSearchHistoryHelp.clearSearchHistory(s);
        return s;
    }

    /** Types the text and waits for its suggestion list (shown even when it is empty). */
    public static void type(HomepageSearchActivity s, String text) throws Exception {
        ((EditText) s.findViewById(R.id.homepage_search_edit)).setText(text);
        until(() -> s.findViewById(R.id.homepage_search_keyword_list_recycler).getVisibility() == View.VISIBLE);
    }

    /** Types the keyword, lets its suggestions arrive, then presses the keyboard's search key. */
    public static void submit(HomepageSearchActivity s, String keyword) throws Exception {
        type(s, keyword);
        // Reading the hit count before the search key is pressed lets the wait below tell this
        // search apart from earlier ones for the same keyword.
        int before = hits(keyword);
        ((EditText) s.findViewById(R.id.homepage_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> hits(keyword) > before);
        idle(5);
    }

    /** Pulls the list up past its end, as a finger would: the layout starts loading the next page. */
    public static void pullUp(SmartRefreshLayout layout) throws Exception {
        // startLoadMore is not public, so it is called through reflection. getDeclaredMethod
        // throws NoSuchMethodException if the layout class has no such method.
        Method start = SmartRefreshLayout.class.getDeclaredMethod("startLoadMore");
        start.setAccessible(true);
        start.invoke(layout);
    }

    /** How often the stand-in has been asked for this keyword's first result page. */
    public static int hits(String keyword) {
        JsonObject log = Backend.shared().store.find("searchLog", "keyword", keyword);
        // A keyword never searched has no searchLog row and counts as 0.
        return log == null ? 0 : log.get("hits").getAsInt();
    }

    public static RecyclerView results(HomepageSearchActivity s) throws Exception {
        // Waits for at least one result, so this helper cannot be used for an empty search; that
        // case is checked through the empty layout instead.
        RecyclerView results = s.findViewById(R.id.homepage_search_keyword_detail_recycler);
        until(() -> s.findViewById(R.id.homepage_search_keyword_detail_smart).getVisibility() == View.VISIBLE
                && results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        return results;
    }

    /** Taps the first result's card and returns the intent of the screen it opened. */
    public static Intent opens(RecyclerView results, int card, Class<? extends Activity> screen) {
        // Only the first result row is tapped. opened returns the intent of the started screen of
        // that class.
        row(results, 0).findViewById(card).performClick();
        return opened(screen);
    }
}
