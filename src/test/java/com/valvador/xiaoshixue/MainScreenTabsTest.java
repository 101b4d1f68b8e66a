/*
 * These Robolectric tests check the main screen's bottom tabs and its back handling, running
 * against the shared Backend. Each test logs a phone number in with AppStart.logIn and opens the
 * app with AppStart.launch. It then drives the tabs with the click and idle helpers from
 * LoginJobsTest. Afterwards it collects the fragments that sit in R.id.fragment_container and
 * checks that the tab tapped last is the only one not hidden.
 */
package com.valvador.xiaoshixue;

import static com.valvador.xiaoshixue.login.LoginJobsTest.click;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.valvador.xiaoshixue.main.modules.home.New365MemberFragment;
import com.valvador.xiaoshixue.main.modules.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Job 8: the main screen's four tabs and the double back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    @Test
    public void eachTabIsMadeOnceThenShownOrHiddenAndBackTwiceLeaves() throws Exception {
        AppStart.logIn(Backend.shared(), "13800000001");
        XShiMainActivity main = (XShiMainActivity) AppStart.launch(Backend.shared());
        // The fourth tap repeats the 365 member tab. So four distinct tabs give four fragments,
        // and the member tab, tapped last, must be the only visible one.
        int[] tabs = {R.id.bm_365_member, R.id.bm_xiao_ying_circle, R.id.bm_mine, R.id.bm_home_main, R.id.bm_365_member};
        for (int tab : tabs) {
            click(main, tab);
            idle(5);
        }
        // Only fragments placed in fragment_container are counted, so other fragments in the
        // manager cannot change the count.
        List<Fragment> added = new java.util.ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) added.add(f);
        }
        assertEquals(4, added.size());
        for (Fragment f : added) {
            // A fragment is shown exactly when it is the member fragment. Every other tab's
            // fragment must be hidden rather than removed.
            assertEquals(f instanceof New365MemberFragment, !f.isHidden());
        }

        // The first back press only shows the "press once more" toast and leaves the screen open.
        // The second press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_press_once_more_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRotatedMainScreenKeepsOneFragmentPerTab() throws Exception {
        // XShiMainActivity: after recreation the restored tabs got a second home tab on top
        AppStart.logIn(Backend.shared(), "13800000001");
        AppStart.launch(Backend.shared());
        // A separate controller is built so that this screen can be recreated, as a rotation would
        // do. The home tab is shown at start, and tapping mine makes two tabs.
        ActivityController<XShiMainActivity> screen = Robolectric.buildActivity(XShiMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XShiMainActivity.class)).setup();
        idle(5);
        click(screen.get(), R.id.bm_mine);
        idle(5);
        // recreate() replaces the activity, so the rest of the test works on the new instance that
        // get() returns.
        XShiMainActivity main = screen.recreate().get();
        idle(5);
        click(main, R.id.bm_mine);
        idle(5);
        List<Fragment> added = new java.util.ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) added.add(f);
        }
        // The home tab plus mine makes two fragments. A third one would mean the restored tabs
        // were added again on top.
        assertEquals(2, added.size());
        for (Fragment f : added) {
            assertEquals(f instanceof MineFragment, !f.isHidden());
        }
    }

    @Test
    public void aTabWhoseLoadFailedReloadsWhenTappedAgain() throws Exception {
        Backend b = Backend.shared();
        AppStart.logIn(b, "13800000001");
        XShiMainActivity main = (XShiMainActivity) AppStart.launch(b);
        // the 365 member column is missing: its title request is refused
        JsonObject column = b.store.byId("columns", "7aa6c9c0bea245f4b4ca4c936bb84fb6");
        b.store.remove("columns", "7aa6c9c0bea245f4b4ca4c936bb84fb6");
        click(main, R.id.bm_365_member);
        idle(15);
        New365MemberFragment member = null;
        // This keeps the last member fragment in the manager's list. The later asserts read this
        // same instance.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof New365MemberFragment) member = (New365MemberFragment) f;
        }
        assertFalse(member.isLoadSuccess());
        RecyclerView titles = member.getView().findViewById(R.id.member_365_title_recycler);
        // A failed load may leave the title list with no adapter at all, or with an empty one.
        // Either case is accepted.
        assertTrue(titles.getAdapter() == null || titles.getAdapter().getItemCount() == 0);

        b.store.add("columns", column);
        // The second tap on the same tab must reload inside the same fragment. The member and
        // titles references found earlier have to see the success.
        click(main, R.id.bm_365_member);
        idle(15);
        assertTrue(member.isLoadSuccess());
        assertEquals(1, titles.getAdapter().getItemCount());
    }
}
