/*
 * Drives the album page under Robolectric: a search for the album's title opens AlbumListActivity
 * from the result row. The test then checks the author list, course count and price, and walks the
 * lessons and introduction tabs. It toggles collecting and rebuilds the page from the same Intent
 * to see the icon follow what the server stored. Finally it opens the share sheet and the pay
 * panel. The app fetches its data from Backend.shared(), and the test reads backend.store to
 * confirm the collect and order rows the app's requests wrote.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.login.LoginJobsTest;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import backend.Backend;

/** Job 3 of the home sections: an album page, reached from a search result. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    /**
     * The resource id that the collects and orders rows in backend.store are matched against; it
     * must be the album the search result opens.
     */
    private static final String ALBUM = "21"; // 名师课堂: video 31 by 王老师
    private final Backend backend = Backend.shared();

    @Test
    public void theAlbumShowsAuthorsLessonsAndIntroductionAndCollectsSharesAndSells() throws Exception {
        HomepageSearchActivity s = SearchJobsTest.openSearch();
        SearchJobsTest.submit(s, "名师课堂");
        // The Intent the result row starts is kept, because it is used twice: once for the page
        // under test and once for a fresh page that must show the server's collect state.
        Intent opened = SearchJobsTest.opens(SearchJobsTest.results(s), R.id.search_detail_video_widget, AlbumListActivity.class);
        // setup() runs create, start and resume, so the page sends its requests before anything is
        // read.
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, opened).setup().get();
        RecyclerView authors = album.findViewById(R.id.rv_author);
        // The header checks below run only after the author adapter holds exactly one row.
        until(() -> authors.getAdapter() != null && authors.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_watch_count).getVisibility());
        // The count passed to the format string is 1, matching the single lesson asserted in the
        // lessons tab.
        assertEquals(album.getString(R.string.total_courses, 1), ((TextView) album.findViewById(R.id.tv_course_total)).getText().toString());
        assertEquals("29.90", ((TextView) album.findViewById(R.id.tv_money_count)).getText().toString()); // the album's price

        // the lessons tab lists the album's video and a lesson opens its player
        album.findViewById(R.id.lesson_container).performClick();
        // Gives the tab switch and its list request time to settle before the adapter is read.
        idle(3);
        RecyclerView lessons = album.findViewById(R.id.rv_album_lesson);
        assertEquals(1, lessons.getAdapter().getItemCount());
        row(lessons, 0).performClick();
        // Tapping the first lesson must start the player with that video's id as the "id" extra.
        assertEquals("31", opened(TenCentSuperVideoPlayActivity.class).getStringExtra("id"));
        album.findViewById(R.id.album_container).performClick();
        idle(3);
        // The introduction tab is found by searching the ViewPager's views for a WebView.
        WebView intro = LoginJobsTest.find(album.findViewById(R.id.vp_album), WebView.class);
        assertNotNull(intro);

        // collect
        JsonObject me = backend.store.userByPhone("13800000001");
        // The state is read before the click so the test holds whether or not the shared store
        // already had a collect for this user.
        boolean collected = collected(me);
        album.findViewById(R.id.iv_collect).performClick();
        // Waits until the store row appears or disappears, i.e. the toggle reached the backend.
        until(() -> collected(me) != collected);
        // opened again, the album shows the state the server keeps
        AlbumListActivity again = Robolectric.buildActivity(AlbumListActivity.class, opened).setup().get();
        // Example: if the album was collected before the click, the click removed it, so the fresh
        // page must load the unselected icon; otherwise it must load the selected one.
        int icon = collected ? R.drawable.icon_editor_collect_unselected : R.drawable.icon_editor_collect;
        until(() -> shadowOf(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId() == icon);

        // share, then buy through the pay panel (the order stays unpaid: billing is not rebuilt)
        album.findViewById(R.id.img_share).performClick();
        idle(3);
        // The share sheet is a DialogFragment tagged "AlbumListActivity"; its window's decor view
        // is searched for the share widget.
        View sheet = ((DialogFragment) album.getSupportFragmentManager().findFragmentByTag("AlbumListActivity")).getDialog().getWindow().getDecorView();
        assertNotNull(LoginJobsTest.find(sheet, BottomShareWidget.class));
        assertEquals(View.VISIBLE, album.findViewById(R.id.buy_container).getVisibility());
        // Counted first so the wait below expects exactly one new order, e.g. 2 rows before means
        // waiting for 3.
        int orders = backend.store.where("orders", "productId", ALBUM).size();
        album.findViewById(R.id.tv_buy).performClick();
        idle(3);
        PayWidget pay = LoginJobsTest.find(((DialogFragment) album.getSupportFragmentManager().findFragmentByTag("AlbumListActivity"))
                .getDialog().getWindow().getDecorView(), PayWidget.class);
        // The agreement is ticked before the pay button is pressed.
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        until(() -> backend.store.where("orders", "productId", ALBUM).size() == orders + 1);
        // The buy area stays visible because the created order is not paid.
        assertEquals(View.VISIBLE, album.findViewById(R.id.buy_container).getVisibility());
    }

    /**
     * True when any collects row for ALBUM carries this user's id; JsonElement.equals compares
     * type and value, so the id must be stored with the same JSON type in both rows.
     */
    private boolean collected(JsonObject user) {
        return !backend.store.where("collects", "resourceId", ALBUM).stream()
                .filter(c -> user.get("id").equals(c.get("userId"))).collect(Collectors.toList()).isEmpty();
    }
}
