/*
 * Seeds eleven authors into the shared Backend store, plus a follow by the logged-in user of an
 * existing author if there is none yet, then drives the app through Robolectric. It logs in,
 * launches the main screen, selects the home pager's first tab and taps the last cell of the care
 * tab's author strip. On the screen that opens it checks that authors load ten at a time.
 * Following a row removes that row and stores a follow, and tapping a row opens that author's
 * page. The finally block deletes the seeded authors and every follow pointing at them, so later
 * tests using Backend.shared() do not see them.
 */
package com.valvador.xiaoshixue.main.modules.home.care_more;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.main.modules.home.HomepageFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.MyConcernsFragment;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.video_play.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job 5 of the home sections: finding authors to follow from the care tab's "+" cell. */
@RunWith(RobolectricTestRunner.class)
public class CareMoreJobsTest {
    /**
     * The same store object is handed to AppStart below, so rows added here are what the app
     * reads.
     */
    private final Backend backend = Backend.shared();

    @Test
    public void authorsArePagedAndFollowingOneRemovesItsRow() throws Exception {
        JsonObject me = backend.store.userByPhone("13800000001");
        List<JsonObject> added = new ArrayList<>();
        // Eleven authors is one more than the first page of ten, so a single pull-up must bring
        // the list to exactly 11. Each telephone ends in a different letter from 'a' to 'k', for
        // example "1390000010a" for i = 0, which keeps the numbers distinct.
        for (int i = 0; i < 11; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("name", "作者" + i);
            a.addProperty("telephone", "1390000010" + (char) ('a' + i));
            a.addProperty("avatar", "");
            a.addProperty("info", "第" + i + "位");
            added.add(backend.store.add("authors", a));
        }
        // the care tab shows its authors strip (with the "+" cell) once someone is followed
        if (backend.store.where("follows", "authorTel", "13800000002").stream().noneMatch(f -> me.get("id").equals(f.get("userId")))) {
            JsonObject f = new JsonObject();
            f.add("userId", me.get("id"));
            f.addProperty("authorTel", "13800000002");
            backend.store.add("follows", f);
        }
        try {
            AppStart.logIn(backend, "13800000001");
            XShiMainActivity main = (XShiMainActivity) AppStart.launch(backend);
            HomepageFragment home = (HomepageFragment) find(main.getSupportFragmentManager().getFragments(), HomepageFragment.class);
            ((ViewPager) home.getView().findViewById(R.id.homepage_view_pager)).setCurrentItem(0);
            // Gives the pager time to attach its child fragments before they are searched for.
            idle(15);
            MyConcernsFragment care = (MyConcernsFragment) find(home.getChildFragmentManager().getFragments(), MyConcernsFragment.class);
            RecyclerView strip = care.getView().findViewById(R.id.my_concerns_author);
            // More than one cell means the followed author's cell and the trailing "+" cell are
            // both present.
            until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 1);
            // The last position is the "+" cell, which starts the author list screen.
            row(strip, strip.getAdapter().getItemCount() - 1).performClick();
            CareMoreActivity more = Screens.open(CareMoreActivity.class);
            RecyclerView rows = more.findViewById(R.id.rv_care_more);
            // Ten rows are expected from the first page, before any pull-up.
            until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
            SearchJobsTest.pullUp(more.findViewById(R.id.refresh_layout));
            until(() -> rows.getAdapter().getItemCount() == 11);

            // following the first author removes the row and records the follow
            String tel = added.get(0).get("telephone").getAsString();
            // The tap goes to the row's care_container view rather than to the row itself, because
            // tapping the row opens the author's page.
            row(rows, 0).findViewById(R.id.care_container).performClick();
            until(() -> rows.getAdapter().getItemCount() == 10);
            // assertFalse over noneMatch holds when at least one follow for this telephone belongs
            // to the logged-in user.
            assertFalse(backend.store.where("follows", "authorTel", tel).stream().noneMatch(f -> me.get("id").equals(f.get("userId"))));

            // a row opens the author's page
            row(rows, 0).performClick();
            // Once the first author's row is gone, row 0 shows added.get(1), so its telephone is
            // the expected AuthorTel extra.
            assertEquals(added.get(1).get("telephone").getAsString(), opened(PersonHomePageActivity.class).getStringExtra("AuthorTel"));
        } finally {
            // Cleanup runs even when an assertion fails, and it matches follows by telephone
            // because the follows added here carry no author id.
            for (JsonObject a : added) {
                backend.store.remove("authors", a.get("id"));
                backend.store.list("follows").removeIf(f -> a.get("telephone").equals(f.get("authorTel")));
            }
        }
    }

    /**
     * Returns the first fragment that is an instance of cls. If none is, it fails the test with an
     * AssertionError naming the class.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
