/*
 * Robolectric tests that walk the live-lesson screens from start to finish against the in-process
 * backend that Backend.shared() returns. Each test seeds rooms and other rows with room() and
 * add(), logs a user in through AppStart, and launches the app. It then follows each started
 * intent with next() or open(), building the next screen from the intent the previous one fired.
 * Progress is awaited with idleUntil, and results are checked both on the views and in the store.
 * Engine calls are read through calls(). endLive resets the engine and floating-window singletons
 * after each test.
 */
package com.valvador.xiaoshixue.main.modules.live;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdevo.zego.ZegoSkd;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.LiveRoutes;
import backend.Store;
import im.zego.zegoexpress.ZegoExpressEngine;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Phone numbers passed to AppStart.logIn; watchers() looks each one up with userByPhone, so
     * the store must already hold a user for it.
     */
    private static final String VIEWER = "13800000001", TEACHER = "13800000002";
    /**
     * One backend for the whole run: rows added by earlier tests stay, so most assertions filter
     * by the room id the test itself created.
     */
    private final Backend backend = Backend.shared();
    private final Store store = backend.store;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void endLive() {
        // ZegoSkd and FloatingView are singletons: leave no live or small window to the next test
        ZegoSkd.getInstance().hasSmallWin(false);
        ZegoSkd.getInstance().manualDestroyEngine();
        FloatingView.get().setShowState(false);
    }

    @Test
    public void liveLessonsFromTheHomeIconShowRoomsAndNoticesAndBookingMovesTheCount() throws Exception {
        // Two rooms with status "1" fill the live list, and one with status "0" shows up only
        // among the notices; the notice's id is kept to count its appointments.
        room("直播中一", "1", "mobile");
        room("直播中二", "1", "mobile");
        String notice = room("明天的预告", "0", "mobile");
        AppStart.logIn(backend, VIEWER);
        Activity main = AppStart.launch(backend);

        // The home icon row fills asynchronously, so click() would find nothing if it ran before
        // this wait.
        assertTrue(idleUntil(() -> find(main.findViewById(R.id.daily_recommend_icon_recycler), "直播课") != null));
        click(main, R.id.daily_recommend_icon_recycler, "直播课");
        Activity lesson = open(LiveLessonActivity.class);
        assertTrue(idleUntil(() -> find(lesson.findViewById(R.id.live_lesson_notice_recycler_view), "明天的预告") != null));
        RecyclerView living = lesson.findViewById(R.id.live_lesson_more_one);
        assertEquals(View.VISIBLE, living.getVisibility());
        // liveRooms() counts every status "1" room in the shared store, including rooms from other
        // tests, so the list must show all of them and not just the two added here.
        assertEquals(liveRooms(), living.getAdapter().getItemCount());

        View card = row(lesson.findViewById(R.id.live_lesson_notice_recycler_view), "明天的预告");
        TextView other = card.findViewById(R.id.live_notice_other);
        // The same order button toggles: the first tap adds one appointment row and the suffix
        // reads " · 1人已约", and the second tap removes it and the suffix goes back to " · 0人已约".
        card.findViewById(R.id.live_notice_order).performClick();
        assertTrue(idleUntil(() -> other.getText().toString().endsWith(" · 1人已约")));
        assertEquals(1, store.where("appointments", "roomId", notice).size());
        card.findViewById(R.id.live_notice_order).performClick();
        assertTrue(idleUntil(() -> other.getText().toString().endsWith(" · 0人已约")));
        assertEquals(0, store.where("appointments", "roomId", notice).size());
    }

    @Test
    public void watchALiveChatLikeFollowAndLeavingKeepsTheSmallWindow() throws Exception {
        String id = room("观看直播", "1", "mobile");
        room("另一个直播", "1", "mobile");
        AppStart.logIn(backend, VIEWER);
        AppStart.launch(backend);
        Activity lesson = Robolectric.buildActivity(LiveLessonActivity.class).setup().get();
        assertTrue(idleUntil(() -> find(lesson.findViewById(R.id.live_lesson_more_one), "观看直播") != null));
        View card = row(lesson.findViewById(R.id.live_lesson_more_one), "观看直播");
        card.findViewById(R.id.living_double_card_view).performClick();
        LivePullActivity pull = (LivePullActivity) open(LivePullActivity.class);

        assertTrue(idleUntil(() -> calls().contains("startPlayingStream live_" + id + " rtmp://127.0.0.1/live/live_" + id)));
        // Entering the room must add exactly one liveWatchers row for this viewer.
        assertEquals(1, watchers(id, VIEWER));
        assertTrue(idleUntil(() -> "1".equals(text(pull, R.id.live_tv_hot))));

        idle(15);
        pull.findViewById(R.id.live_tv_comment).performClick();
        EditText input = pull.findViewById(R.id.live_comment_pop_et);
        input.setText("老师好");
        pull.findViewById(R.id.live_comment_pop_tv_send).performClick();
        RecyclerView chat = pull.findViewById(R.id.live_rv);
        assertTrue(idleUntil(() -> chat.getAdapter().getItemCount() == 1));

        pull.findViewById(R.id.live_tv_thumb).performClick();
        // A tap on the thumb checkbox raises the room's star count from 0 to 1 in the store and
        // leaves the box checked.
        assertTrue(idleUntil(() -> store.byId("liveRooms", id).get("star").getAsInt() == 1));
        assertTrue(((CheckBox) pull.findViewById(R.id.live_tv_thumb)).isChecked());
        // Following records a follows row whose authorTel is the teacher's phone.
        pull.findViewById(R.id.live_cbx_follow).performClick();
        assertTrue(idleUntil(() -> store.where("follows", "authorTel", TEACHER).size() == 1));

        // Only the calls made after the back press are checked, so the earlier startPlayingStream
        // cannot hide a stop.
        int before = calls().size();
        pull.onBackPressed();
        idle(5);
        assertTrue(pull.isFinishing());
        assertTrue(FloatingView.get().isShowState());
        assertEquals(1, watchers(id, VIEWER));
        // Leaving by back keeps the stream: no stopPlayingStream, the watcher row stays, and the
        // floating window is shown.
        assertFalse(calls().subList(before, calls().size()).contains("stopPlayingStream live_" + id));
    }

    @Test
    public void watchAWebLiveFromALinkAndBuyThePaidRoom() throws Exception {
        // A "web" room is expected to open in the landscape screen, and the price fields make it a
        // paid room that is not played until it is bought.
        String id = room("付费网页直播", "1", "web");
        JsonObject r = store.byId("liveRooms", id);
        r.addProperty("price", "19.9");
        r.addProperty("discountPrice", "9.9");
        AppStart.logIn(backend, VIEWER);
        AppStart.launch(backend);
        // A link with type "web" and the room id, given to the main screen, is expected to start
        // LivePullLandscapeActivity.
        Robolectric.buildActivity(XShiMainActivity.class, link("web", id)).setup();
        Activity land = open(LivePullLandscapeActivity.class);

        assertTrue(idleUntil(() -> land.findViewById(R.id.live_layout_buy).getVisibility() == View.VISIBLE));
        assertEquals("9.9", text(land, R.id.live_tv_discount_price));
        // Before buying, the buy bar shows the discount price and no stream has been started.
        assertFalse(calls().contains("startPlayingStream live_" + id + " rtmp://127.0.0.1/live/live_" + id));

        land.findViewById(R.id.live_tv_buy).performClick();
        idle(5);
        // The pay sheet is looked up under the tag "LivePullLandscapeActivity" in the landscape
        // screen's fragment manager.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) land).getSupportFragmentManager()
                .findFragmentByTag("LivePullLandscapeActivity");
        View pay = sheet.requireView();
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        // the order reaches the stand-in without the main looper; billing stands in unpaid, so the
        // test pays the order there before the app asks for its state
        JsonObject order = null;
        // Polls with Thread.sleep every 10 ms for up to 10 s instead of idleUntil; each read locks
        // the store like add() and the counting helpers do.
        for (long end = System.currentTimeMillis() + 10_000; order == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            synchronized (store) {
                order = store.find("orders", "productId", id);
            }
        }
        assertNotNull(order);
        assertEquals("live", order.get("productType").getAsString());
        // State "1" is the paid state that the later status check must report.
        order.addProperty("state", "1");

        // Once the order reads as paid, playback starts and the buy bar becomes GONE.
        assertTrue(idleUntil(() -> calls().contains("startPlayingStream live_" + id + " rtmp://127.0.0.1/live/live_" + id)));
        assertEquals(View.GONE, land.findViewById(R.id.live_layout_buy).getVisibility());
    }

    @Test
    public void myLiveRoomsFromTheMineTabHostALive() throws Exception {
        // A status "0" room owned by the logged-in teacher shows "开始直播" in the teacher's list.
        String id = room("老师的新直播", "0", "mobile");
        AppStart.logIn(backend, TEACHER);
        Activity main = AppStart.launch(backend);
        main.findViewById(R.id.bm_mine).performClick();
        assertTrue(idleUntil(() -> find(main.findViewById(R.id.mine_recycler), "我的直播") != null));
        click(main, R.id.mine_recycler, "我的直播");
        Activity mine = open(MineLiveActivity.class);
        assertTrue(idleUntil(() -> find(mine.findViewById(R.id.mine_live_rv), "老师的新直播") != null));
        View row = row(mine.findViewById(R.id.mine_live_rv), "老师的新直播");
        assertEquals("开始直播", ((TextView) row.findViewById(R.id.item_mine_live_tv_start)).getText().toString());
        row.findViewById(R.id.item_mine_live_tv_start).performClick();
        // The start tap brings up a confirmation with a "开始" button inside the screen's content
        // view.
        click(mine, android.R.id.content, "开始");
        // Camera and microphone are granted before open() builds LivePushActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePushActivity push = (LivePushActivity) open(LivePushActivity.class);

        assertTrue(idleUntil(() -> calls().contains("startPublishingStream live_" + id)));
        // Starting to publish moves the room from status "0" to "1".
        assertEquals("1", store.byId("liveRooms", id).get("status").getAsString());
        assertEquals("老师的新直播", text(push, R.id.live_push_tv_title));

        push.findViewById(R.id.live_push_iv_beauty).performClick();
        ((SeekBar) push.findViewById(R.id.live_beauty_pop_seek_polish)).setProgress(60);
        push.findViewById(R.id.live_beauty_pop_tv_ok).performClick();
        // Slider progress 60 is expected to reach the engine as 0.6 (60/100), the first argument
        // of setBeautifyOption.
        assertTrue(calls().stream().anyMatch(c -> c.startsWith("setBeautifyOption 0.6 ")));

        // a viewer in the room writes; the teacher taps the message to mute, then to kick the viewer
        idle(15);
        // Collects every frame the test socket receives, so later checks can look for command
        // types in it.
        StringBuilder heard = new StringBuilder();
        WebSocketClient viewer = viewer(id, heard);
        // A chat frame (cmd 11, cmdType 1) sent to group "<id>_1"; viewer() joined with nickName
        // xm, so the teacher's list shows the row as "xm：老师好".
        viewer.send("{\"cmd\":\"11\",\"cmdType\":\"1\",\"content\":\"老师好\",\"groupId\":\"" + id + "_1\",\"extras\":{\"userType\":\"2\"}}");
        RecyclerView chat = push.findViewById(R.id.live_push_rv);
        assertTrue(idleUntil(() -> find(chat, "xm：老师好") != null));
        // Tapping a chat row opens the mute and kick choices for that message's sender.
        row(chat, "xm：老师好").findViewById(R.id.item_msg_broadcast_tv).performClick();
        push.findViewById(R.id.forbid_comment_pop_tv_5_miu).performClick();
        assertTrue(idleUntil(() -> store.where("liveForbids", "roomId", id).size() == 1));
        // The userId "1" comes from username=1 in the socket URL that viewer() builds.
        assertEquals("1", store.where("liveForbids", "roomId", id).get(0).get("userId").getAsString());
        // The muted socket must receive a frame with cmdType 1101 addressed to toUserId "1".
        assertTrue(idleUntil(() -> heard.indexOf("\"cmdType\":\"1101\"") >= 0 && heard.indexOf("\"toUserId\":\"1\"") >= 0));
        row(chat, "xm：老师好").findViewById(R.id.item_msg_broadcast_tv).performClick();
        push.findViewById(R.id.forbid_comment_pop_tv_force_exit).performClick();
        assertTrue(idleUntil(() -> store.where("liveKicks", "roomId", id).size() == 1));

        push.findViewById(R.id.live_push_cbx_forbid_room).performClick();
        // contains() compares JsonObjects by content, so the muted room must be among the rows
        // that have roomForbidStatus "1".
        assertTrue(idleUntil(() -> store.where("liveRooms", "roomForbidStatus", "1").contains(store.byId("liveRooms", id))));
        // Muting the whole room must also reach the socket as a cmdType 1500 frame.
        assertTrue(idleUntil(() -> heard.indexOf("\"cmdType\":\"1500\"") >= 0));
        viewer.close();

        push.onBackPressed();
        // Ending needs both the back press and the "结束" confirmation; only then does the screen
        // finish and the room get status "2".
        click(push, android.R.id.content, "结束");
        assertTrue(idleUntil(push::isFinishing));
        assertEquals("2", store.byId("liveRooms", id).get("status").getAsString());
    }

    @Test
    public void theSmallWindowOverOtherScreensReopensTheRoomAndItsCloseEndsIt() throws Exception {
        String id = room("小窗直播", "1", "mobile");
        AppStart.logIn(backend, VIEWER);
        AppStart.launch(backend);
        // The main screen is built from a "mobile" link, and the pull screen is built from the
        // intent that link started.
        ActivityController<XShiMainActivity> home = Robolectric.buildActivity(XShiMainActivity.class, link("mobile", id)).setup();
        ActivityController<LivePullActivity> pull = Robolectric.buildActivity(LivePullActivity.class, next(LivePullActivity.class)).setup();
        // The main screen is paused and stopped as if the pull screen covered it, then restarted
        // once the pull screen is gone.
        home.pause().stop();
        assertTrue(idleUntil(() -> calls().contains("startPlayingStream live_" + id + " rtmp://127.0.0.1/live/live_" + id)));
        // Back first moves the live into the floating window; only after that is the pull screen
        // torn down.
        pull.get().onBackPressed();
        pull.pause().stop().destroy();
        home.restart().start().resume();
        idle(5);

        ViewGroup window = FloatingView.get().getView();
        assertNotNull(window);
        // After the main screen resumes, the floating window must be hosted inside its content
        // view and hold exactly one child.
        assertTrue(isIn(window, home.get().findViewById(android.R.id.content)));
        assertEquals(1, FloatingView.get().getView().getContainerLayout().getChildCount());
        assertNotNull(ZegoExpressEngine.getEngine());

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point (10, 10) count as a tap, which must start
        // LivePullActivity again with this room's id in "room_id".
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(id, next(LivePullActivity.class).getStringExtra("room_id"));

        // The close button ends the live: the watcher row is removed, the window is hidden, the
        // engine is destroyed and the room is logged out.
        FloatingView.get().getView().getIvClose().performClick();
        assertTrue(idleUntil(() -> watchers(id, VIEWER) == 0));
        assertFalse(FloatingView.get().isShowState());
        assertNull(ZegoExpressEngine.getEngine());
        // Reads the field directly; with the engine gone, calls() would return this same field.
        assertTrue(calls.contains("logoutRoom " + id));
    }

    @Test
    public void aViewerMutedInTheRoomIsRefusedByTheChatServerAndAKickedViewerLeaves() throws Exception {
        // A live "mobile" room, opened from a link as in the other tests, that the viewer will be
        // muted in and then kicked from.
        String id = room("禁言与移出", "1", "mobile");
        AppStart.logIn(backend, VIEWER);
        AppStart.launch(backend);
        Robolectric.buildActivity(XShiMainActivity.class, link("mobile", id)).setup();
        ActivityController<LivePullActivity> screen = Robolectric.buildActivity(LivePullActivity.class, next(LivePullActivity.class)).setup();
        LivePullActivity pull = screen.get();
        assertTrue(idleUntil(() -> calls().contains("startPlayingStream live_" + id + " rtmp://127.0.0.1/live/live_" + id)));
        idle(15);

        // muted after entering, unknown to the screen: the chat server refuses (10022) and the viewer is told
        String me = store.userByPhone(VIEWER).get("id").getAsString();
        JsonObject forbid = new JsonObject();
        forbid.addProperty("roomId", id);
        forbid.addProperty("userId", me);
        // The mute is written straight into the store after the screen opened, so only the chat
        // server knows about it.
        add("liveForbids", forbid);
        pull.findViewById(R.id.live_tv_comment).performClick();
        ((EditText) pull.findViewById(R.id.live_comment_pop_et)).setText("我还能说话吗");
        pull.findViewById(R.id.live_comment_pop_tv_send).performClick();
        assertTrue(idleUntil(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast())));
        // The refused message must not appear in the chat list.
        assertEquals(0, ((RecyclerView) pull.findViewById(R.id.live_rv)).getAdapter().getItemCount());

        // the teacher's kick command for this viewer: the screen leaves the room without a small window
        WebSocketClient teacher = viewer(id, new StringBuilder());
        // cmdType 1200 with toUserId set to the viewer's own id is the kick command for this
        // viewer.
        teacher.send("{\"cmd\":\"11\",\"cmdType\":\"1200\",\"groupId\":\"" + id + "_1\",\"extras\":{\"toUserId\":\"" + me + "\",\"userType\":\"1\"}}");
        assertTrue(idleUntil(pull::isFinishing));
        teacher.close();
        assertEquals("你已被移出直播间", ShadowToast.getTextOfLatestToast());
        // Unlike leaving by back, a kick removes the watcher row and shows no floating window.
        assertTrue(idleUntil(() -> watchers(id, VIEWER) == 0));
        assertFalse(FloatingView.get().isShowState());
        // The screen's controller is run to destroy so the room is left before endLive runs.
        screen.pause().stop().destroy();
    }

    // ---------------- helpers ----------------

    private List<String> calls = new java.util.ArrayList<>();

    /** The Zego stand-in's calls, kept across an engine's destruction. */
    private List<String> calls() {
        // With no engine, the last list seen is returned; a test that never had an engine gets the
        // empty list.
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine != null) calls = engine.getCalls();
        return calls;
    }

    /**
     * Adds a room owned by userId 2 and returns the id the store gave it.
     */
    private String room(String title, String status, String mode) {
        JsonObject r = new JsonObject();
        r.addProperty("roomTitle", title);
        r.addProperty("userId", 2);
        r.addProperty("status", status);
        r.addProperty("mode", mode);
        r.addProperty("imgUrl", "");
        // A status "0" room starts in the future and any other status in the past; with now =
        // 1,000,000,000 ms, a notice gets 1,086,400,000 (one day later) and a live room gets
        // 999,400,000 (ten minutes earlier).
        r.addProperty("startLiveTime", System.currentTimeMillis() + (status.equals("0") ? 86_400_000L : -600_000L));
        return add("liveRooms", r).get("id").getAsString();
    }

    /**
     * Locks the store, as the other store helpers and the order poll do.
     */
    private JsonObject add(String table, JsonObject row) {
        synchronized (store) {
            return store.add(table, row);
        }
    }

    private int liveRooms() {
        synchronized (store) {
            // Counts live rooms across the whole shared store, not just this test's.
            return store.where("liveRooms", "status", "1").size();
        }
    }

    private int watchers(String roomId, String phone) {
        synchronized (store) {
            // The id is compared with JsonElement.equals, so the watcher's userId must be stored
            // in the same JSON type as the user's id.
            Object user = store.userByPhone(phone).get("id");
            return (int) store.where("liveWatchers", "roomId", roomId).stream().filter(w -> w.get("userId").equals(user)).count();
        }
    }

    private WebSocketClient viewer(String roomId, StringBuilder heard) throws Exception {
        // Joins the chat group "<roomId>_1" as username 1 with nickName xm and an empty avatar.
        WebSocketClient ws = new WebSocketClient(new URI(LiveRoutes.imUrl() + "?groupId=" + roomId + "_1&username=1&nickName=xm&avatar=")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Callbacks run on the socket client's thread, so appends lock the buffer.
                synchronized (heard) {
                    heard.append(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Blocks until the handshake ends and fails the test if it did not open.
        assertTrue(ws.connectBlocking());
        return ws;
    }

    /** A link into the app (XShiMainActivity with a resource type and id), as a notification opens it. */
    private Intent link(String type, String id) {
        // In these tests, type "mobile" leads to LivePullActivity and type "web" leads to
        // LivePullLandscapeActivity.
        return new Intent(app, XShiMainActivity.class).putExtra(XShiMainActivity.EXTRA_FROM_TYPE, type)
                .putExtra(XShiMainActivity.EXTRA_FROM_ID, id);
    }

    /** Clicks the view with this text inside the view with this id, or its nearest clickable parent. */
    private void click(Activity activity, int rootId, String text) {
        // Lays out the whole window first so lists have attached their rows before the text
        // search.
        layout(activity.getWindow().getDecorView());
        View v = withText(activity.findViewById(rootId), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The intent of the screen of this class that was started. */
    private Intent next(Class<? extends Activity> cls) {
        // Drains the started intents in order, so any non-matching intent before the match is
        // dropped and a later call will not see it.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("no " + cls.getSimpleName() + " opened");
    }

    /** The screen of this class that was started, built and shown. */
    private Activity open(Class<? extends Activity> cls) throws Exception {
        // Builds the screen through its full lifecycle from the intent that was started, then
        // idles so its first loads can finish.
        Activity screen = Robolectric.buildActivity(cls, next(cls)).setup().get();
        idle(10);
        return screen;
    }

    /** The row of a list that shows this text, scrolled into view, or null. */
    private static View find(RecyclerView list, String text) {
        // Returns null while the list or its adapter is missing, so idleUntil can keep waiting.
        if (list == null || list.getAdapter() == null) return null;
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            // Scrolling to each position and laying out the root makes the RecyclerView attach
            // that row, so rows beyond the screen are searched too.
            list.scrollToPosition(pos);
            layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                // Returns the attached row that holds the text, and the list stays scrolled there.
                if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Same as find(), but fails with the text in the message when no row matches.
     */
    private static View row(RecyclerView list, String text) {
        View row = find(list, text);
        assertNotNull("no row with " + text, row);
        return row;
    }

    /**
     * Depth-first search for a TextView whose trimmed text equals the given text exactly.
     */
    private static View withText(View v, String text) {
        if (v == null) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean isIn(View v, View root) {
        // Walks up the parents and stops where the parent is no longer a View, which is the top of
        // the window.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == root) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out at the full display size so views get real sizes and positions.
     */
    private static void layout(View root) {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    private static boolean idleUntil(BooleanSupplier done) throws Exception {
        // Waits up to 15 s of wall-clock time, calling idle(1) before each check; callers wrap the
        // result in assertTrue, so a timeout fails the test.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; ) {
            idle(1);
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
