/*
 * Adds child columns with articles under four parent column ids, then opens each of the four
 * column screens from its home tab and checks both the title list and the content list. column()
 * records every row it adds in added, and the finally block removes those rows again. open() steps
 * through the home pager until it finds the resumed, visible fragment of the wanted type, taps a
 * cell in that tab's title strip and returns the activity the tap started. click() walks a cell's
 * view tree to find the view that handles the tap.
 */
package com.valvador.xiaoshixue.main.modules.home.excellent_column;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.main.modules.home.HomepageFragment;
import com.valvador.xiaoshixue.main.modules.home.enterprise.EnterpriseIntroductionActivity;
import com.valvador.xiaoshixue.main.modules.home.fragment.EnterpriseIntroductionFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ExcellentColumnFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ProjectIntroductionFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ProjectMemberFragment;
import com.valvador.xiaoshixue.main.modules.home.member_project.ProjectMemberActivity;
import com.valvador.xiaoshixue.main.modules.home.project.ProjectIntroductionActivity;
import com.valvador.xiaoshixue.video_play.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job 4 of the home sections: the four column screens, opened from their home tabs. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensJobsTest {
    private final Backend backend = Backend.shared();
    /**
     * Each entry is a pair of table name and row id, in the order the rows were added.
     */
    private final List<Object[]> added = new ArrayList<>();

    @Test
    public void eachColumnScreenListsItsTitlesAndPagesTheChosenTitlesContent() throws Exception {
        // Parent id whose child columns fill the 优秀专栏 tab's titles.
        String excellent = "5b1c702c3d624ad29f38bcc1c7963878";
        // Twelve articles span two pages: ten on the first load and two more after the pull-up.
        String a = column(excellent, "专栏甲", 12);
        // A single article, so choosing this title makes the content count drop to exactly 1.
        column(excellent, "专栏乙", 1);
        String[] others = {"de18e3a7a1bc46c1845d0941ab93b2b2", "e6daeeaf438743deb304050e340f75ee", "fe4aff7f9288470196c5877c9ccb0ffb"};
        // Every other parent gets two titles holding 1 and 2 articles. The screen opened on
        // position 0 shows 1 item, and tapping the second title shows 2.
        for (String root : others) {
            column(root, "标题甲", 1);
            column(root, "标题乙", 2);
        }
        try {
            AppStart.logIn(backend, "13800000001");
            XShiMainActivity main = (XShiMainActivity) AppStart.launch(backend);
            HomepageFragment home = (HomepageFragment) find(main.getSupportFragmentManager().getFragments(), HomepageFragment.class);

            // 优秀专栏: the tab's second title (the one added here) opens the screen on it; 10 per page
            Activity screen = open(home, ExcellentColumnFragment.class, 1, ExcellentColumnActivity.class);
            RecyclerView titles = screen.findViewById(R.id.rv_sign);
            // Three titles: the one already under this parent plus the two added above.
            assertEquals(3, titles.getAdapter().getItemCount()); // 教学设计 and the two added
            RecyclerView content = screen.findViewById(R.id.rv_content);
            until(() -> content.getAdapter() != null && content.getAdapter().getItemCount() == 10);
            SearchJobsTest.pullUp(screen.findViewById(R.id.refresh_layout));
            until(() -> content.getAdapter().getItemCount() == 12);
            // Row 2 is 专栏乙, whose single article brings the content count down from 12 to 1.
            click(row(titles, 2));
            until(() -> content.getAdapter().getItemCount() == 1);

            // 项目成员, 企业介绍, 项目介绍: titles from the column tree, the chosen title's content, the second's on a tap
            Object[][] screens = {
                    {ProjectMemberFragment.class, ProjectMemberActivity.class, R.id.project_introduction_title_recycler, R.id.project_member_recycler},
                    {EnterpriseIntroductionFragment.class, EnterpriseIntroductionActivity.class, R.id.title_recycler, R.id.recycler_view},
                    {ProjectIntroductionFragment.class, ProjectIntroductionActivity.class, R.id.project_introduction_title_recycler, R.id.project_introduction_content_recycler},
            };
            // Each entry holds the home tab's fragment class, the screen's activity class, the
            // title list id and the content list id.
            for (Object[] sc : screens) {
                Activity other = open(home, (Class<? extends Fragment>) sc[0], 0, (Class<? extends Activity>) sc[1]);
                RecyclerView t = other.findViewById((Integer) sc[2]);
                // The activity class is passed as the assertion message, so a failure names the
                // screen it happened on.
                assertEquals(sc[1].toString(), 2, t.getAdapter().getItemCount());
                RecyclerView c = other.findViewById((Integer) sc[3]);
                until(() -> c.getAdapter() != null && c.getAdapter().getItemCount() == 1); // the title tapped on the home tab
                click(row(t, 1));
                until(() -> c.getAdapter().getItemCount() == 2);
            }
        } finally {
            // Removes the columns and articles that column() added. Store rows that existed before
            // the test are left in place.
            for (Object[] o : added) backend.store.remove((String) o[0], o[1]);
        }
    }

    /** Selects the home tab showing this page, taps its sub-title at position and returns the screen it opened. */
    private static Activity open(HomepageFragment home, Class<? extends Fragment> page, int position, Class<? extends Activity> screen) throws Exception {
        // The loop below visits each pager page in turn, and stops at the first page whose pass
        // finds a matching fragment.
        ViewPager pager = home.getView().findViewById(R.id.homepage_view_pager);
        Fragment tab = null;
        for (int i = 0; i < pager.getAdapter().getCount() && tab == null; i++) {
            pager.setCurrentItem(i);
            idle(5);
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Requiring resumed and user-visible picks the fragment of the page now shown, not
                // another instance of the same class the pager still holds.
                if (page.isInstance(f) && f.isResumed() && f.getUserVisibleHint()) tab = f;
            }
        }
        // The title strip is the rv_stu list nested inside the tab's switch_tab view.
        View strip = tab.getView().findViewById(R.id.switch_tab).findViewById(R.id.rv_stu);
        // Waits until the strip holds more than position items, so the row at position exists
        // before it is tapped.
        until(() -> ((RecyclerView) strip).getAdapter() != null && ((RecyclerView) strip).getAdapter().getItemCount() > position);
        View cell = row((RecyclerView) strip, position);
        click(cell);
        idle(3);
        // The idle calls around this give the tap time to start the screen, and then give the
        // screen time to load its lists.
        Activity a = Screens.open(screen);
        idle(15);
        return a;
    }

    /** Taps the first view of the cell that listens. */
    private static boolean click(View v) {
        // Depth-first: the view itself is tried before its children, and the first listening
        // view's performClick result is returned. If nothing in the tree listens, the method
        // returns false.
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Adds a child column with n articles to the stand-in and returns its id. */
    private String column(String parent, String name, int n) {
        // Reads back the id that store.add put on c, and uses it both to record the row for
        // cleanup and as the articles' columnId.
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("parentId", parent);
        c.addProperty("imgUrl", "");
        backend.store.add("columns", c);
        added.add(new Object[]{"columns", c.get("id")});
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("title", name + "文章" + i);
            a.add("columnId", c.get("id"));
            a.addProperty("authorId", 0);
            a.addProperty("content", "<p>" + i + "</p>");
            // Seconds start at 10 so each article has its own timestamp. For n = 12 they run from
            // 10:00:10 to 10:00:21.
            a.addProperty("createTime", "2020-02-01 10:00:" + (10 + i));
            backend.store.add("articles", a);
            added.add(new Object[]{"articles", a.get("id")});
        }
        return c.get("id").getAsString();
    }

    private static Fragment find(List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
