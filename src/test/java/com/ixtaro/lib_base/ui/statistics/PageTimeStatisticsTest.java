/*
 * Drives a timed page through repeated visits and checks where the stay-time records go. They are
 * kept in StayTimeTableManager's table, then sent to the backend at the tenth record, when the
 * main screen launches, and once an offline spell ends. Each test first calls openPage, which
 * resets the statistics singleton, logs in, launches the app and counts the history records the
 * backend already holds. Uploads are counted by filtering the backend's stayTimes list down to
 * resourceType history.
 */
package com.ixtaro.lib_base.ui.statistics;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_db.db.table_manager.StayTimeTableManager;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.mine.history.HistoryRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Backend;

/** Job 10: time on a page is kept per visit and sent at the 10th record and at launch. */
@RunWith(RobolectricTestRunner.class)
public class PageTimeStatisticsTest {

    @Test
    public void visitsAreKeptAndSentAtTheTenthRecordAndAtLaunch() throws Exception {
        ActivityController<HistoryRecordActivity> page = openPage();
        for (int visit = 1; visit <= 9; visit++) {
            // Each pause-stop-restart-start-resume cycle ends one visit and begins the next, so
            // nine cycles leave nine records in the table.
            page.pause().stop().restart().start().resume();
        }
        idle(5);
        assertEquals(9, table.getTableSize());
        // Below ten records nothing is sent yet.
        assertEquals(sent, history(backend.store.list("stayTimes")).size());

        // Ending the tenth visit writes the tenth record, which sends all ten and empties the
        // table.
        page.pause().stop();
        idle(15);
        assertEquals(sent + 10, history(backend.store.list("stayTimes")).size());
        assertEquals(0, table.getTableSize());

        // One more full visit leaves a single record, below the threshold. Launching the main
        // screen then sends it: sent + 10 + 1.
        page.restart().start().resume().pause().stop();
        assertEquals(1, table.getTableSize());
        Robolectric.buildActivity(XShiMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), XShiMainActivity.class)).setup();
        idle(15);
        assertEquals(sent + 11, history(backend.store.list("stayTimes")).size());
        assertEquals(0, table.getTableSize());
    }

    @Test
    public void visitsKeptWhileTheUploadFailsAreAllSentOnceItWorks() throws Exception {
        // PageStatisticsUtils: the 10th record went only into the failed upload and was lost
        ActivityController<HistoryRecordActivity> page = openPage();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the upload fails: the phone is offline
        for (int visit = 1; visit <= 10; visit++) {
            page.pause().stop().restart().start().resume();
        }
        idle(15);
        // The failed upload leaves all ten records in the table.
        assertEquals(10, table.getTableSize());

        // Restoring the saved network info puts the phone back online before the eleventh visit
        // ends.
        shadowOf(cm).setActiveNetworkInfo(online);
        page.pause().stop();
        idle(15);
        // The ten records kept while offline and the eleventh all reach the backend in the upload
        // that follows.
        assertEquals(sent + 11, history(backend.store.list("stayTimes")).size());
        assertEquals(0, table.getTableSize());
    }

    /**
     * These are set by openPage, which both tests call before using them.
     */
    private Backend backend;
    private XShiMainActivity main;
    private StayTimeTableManager table;
    private int sent;

    /** Launches the app logged in and opens a page whose visits are timed. */
    private ActivityController<HistoryRecordActivity> openPage() throws Exception {
        // a new process: the statistics singleton of an earlier test writes to that test's database
        java.lang.reflect.Field single = PageStatisticsUtils.class.getDeclaredField("mPageStatisticsManager");
        // setAccessible is needed because the field is private. A null target works because the
        // field is static.
        single.setAccessible(true);
        single.set(null, null);
        backend = Backend.shared();
        AppStart.logIn(backend, "13800000001");
        main = (XShiMainActivity) AppStart.launch(backend);
        table = StayTimeTableManager.getInstance(main);
        // Counts are taken relative to the history records already in the shared backend.
        sent = history(backend.store.list("stayTimes")).size();
        return Robolectric.buildActivity(HistoryRecordActivity.class,
                new Intent(main, HistoryRecordActivity.class)).setup();
    }

    private static List<JsonObject> history(List<JsonObject> records) {
        // A record without resourceType compares as an empty string and is dropped, so only
        // history-page records count.
        return records.stream().filter(r -> "history".equals(r.has("resourceType") ? r.get("resourceType").getAsString() : ""))
                .collect(java.util.stream.Collectors.toList());
    }
}
