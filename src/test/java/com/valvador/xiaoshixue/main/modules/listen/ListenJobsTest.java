/*
 * Exercises listening through the real screens: the daily-listen list opened from home, album
 * pages, the player page, background playback with its notification, and the floating mini player.
 * setUp makes every MediaPlayer report a 60-second track, then logs in and launches home. open()
 * and back() move ActivityControllers through their lifecycle in the order Android uses. idle()
 * advances the main looper in 100 ms steps and delivers each AudioPlayService start intent to a
 * single ServiceController, dropping it once the service stops itself. Views are located by their
 * visible text through row() and find(), and the backend store is read through mine() and
 * listened(). tearDown unwinds every opened screen and the service.
 */
package com.valvador.xiaoshixue.main.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioPlayController;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Daily listen, the album and player pages, background playback with its notification and the
 * mini player, against the backend stand-in. Services started by the app are handed to one
 * AudioPlayService as Android would; MediaPlayer is Robolectric's, playing a 60 s audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenJobsTest {

    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.shared();
    /**
     * Controllers built by open(), in opening order so tearDown can destroy them newest first;
     * back() removes the screens it finishes.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Null until idle() delivers the first AudioPlayService intent, and reset to null after the
     * service stops itself; tests assert it null to show the audio was stopped.
     */
    private ServiceController<AudioPlayService> service;
    /**
     * Incremented for each delivered command so every startCommand gets a fresh id.
     */
    private int startId;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // MediaInfo takes duration then preparation delay: every source lasts 60 000 ms and
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AppStart.logIn(backend, PHONE);
        home = AppStart.launch(backend);
    }

    @After
    public void tearDown() {
        // Walks backwards so screens on top are taken down before those below them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or stopped
            }
        }
        // Lets pending work and service intents queued by the teardown be handled before the
        // service itself is destroyed.
        idle(2);
        if (service != null) {
            service.destroy();
        }
        // The mini player controller is a shared instance, so its window is switched off to keep
        // it from carrying into the next test.
        MusicFloatViewController.getInstance().setShowSmallWindow(false);
    }

    @Test
    public void dailyListenShowsColumnsAndOpensAnEpisodeOrAnAlbum() {
        ActivityController<EverydayListenActivity> listen = openDailyListenFromHome();
        RecyclerView columns = listen.get().findViewById(R.id.everyday_listen_column);
        RecyclerView items = listen.get().findViewById(R.id.everyday_listen_recycler_view);
        assertEquals(3, columns.getAdapter().getItemCount());   // 热门 + 亲子教育 + 教师成长

        row(items, "如何表扬孩子").performClick();                // 热门里的单个音频
        // The row tap is expected to start the player for a single audio, identified by music_id.
        Intent episode = lastStarted();
        assertEquals(PlayingDetailActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals("53", episode.getStringExtra("music_id"));
        // Single audios open with entry type "0", while the album below opens with "1".
        assertEquals("0", episode.getStringExtra("entry_type"));

        row(columns, "教师成长").performClick();
        // Ten steps are one second of looper time for the column's list request to answer.
        idle(10);
        assertEquals(1, items.getAdapter().getItemCount());
        row(items, "班主任的一天").performClick();
        Intent album = lastStarted();
        assertEquals(PlaylistActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("55", album.getStringExtra("album_id"));
        assertEquals("1", album.getStringExtra("entry_type"));
    }

    @Test
    public void albumPageListsEpisodesCommentsCollectsAndMarksTheOnePlaying() {
        // Added before the album opens so the page's first comment load includes it.
        addComment("55", "讲得真好");
        ActivityController<PlaylistActivity> album = openAlbum(openDailyListenFromHome());
        Activity page = album.get();
        assertEquals("班主任的一天", text(page, R.id.second_title_text));
        RecyclerView episodes = page.findViewById(R.id.playlist_recycler_view);
        assertEquals(3, episodes.getAdapter().getItemCount());

        page.findViewById(R.id.tab_comment_layout).performClick();
        idle(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_layout).getVisibility());
        assertNotNull(row(page.findViewById(R.id.comment_recycler_view), "讲得真好"));

        page.findViewById(R.id.playlist_collection).performClick();
        idle(10);
        assertEquals(page.getString(R.string.has_collection), text(page, R.id.playlist_collection));
        assertTrue(mine("collects", "resourceId", "55"));

        page.findViewById(R.id.playlist_author_img).performClick();
        Intent author = lastStarted();
        assertEquals(PersonHomePageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("13800000002", author.getStringExtra("AuthorTel"));

        page.findViewById(R.id.tab_playlist_layout).performClick();
        row(episodes, "班主任的一天（一）早读").performClick();
        // Passing the album as the screen below pauses and stops it while the player opens; its
        // rows are still bound and are read after the play status arrives.
        open(PlayingDetailActivity.class, album);
        idle(10);
        View first = episodes.findViewHolderForAdapterPosition(0).itemView;
        // The playing row swaps its index for the playing marker, while the second row keeps its
        // index.
        assertEquals(View.VISIBLE, first.findViewById(R.id.playlist_playing).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.playlist_index).getVisibility());
        View second = episodes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, second.findViewById(R.id.playlist_index).getVisibility());
    }

    @Test
    public void playerPagePlaysPausesSkipsSeeksChangesSpeedAndGoesToTheNext() {
        ActivityController<PlayingDetailActivity> player = openEpisode("亲子教育", "如何表扬孩子");
        Activity p = player.get();
        ImageView play = p.findViewById(R.id.imgPlay);
        // Opening an episode starts playback and puts the audio service in the foreground.
        assertTrue(AudioPlayService.isStartForeground());
        assertEquals(R.drawable.icon_audio_playing, image(play));
        // Thirty steps are 3 s of looper time, so the shown position must have reached at least 2
        // s.
        idle(30);
        assertTrue(seconds(p) >= 2);

        play.performClick();
        idle(2);
        assertEquals(R.drawable.icon_audio_pause, image(play));
        int at = seconds(p);
        idle(20);
        play.performClick();
        idle(6);
        assertEquals(R.drawable.icon_audio_playing, image(play));
        assertNear(at, seconds(p));                          // 暂停的 2 秒没有走
        p.findViewById(R.id.imgForward15sec).performClick();
        idle(6);
        // Worked: the resume adds about 0.6 s, the jump adds 15 s and the wait about 0.6 s, so the
        // position is near at + 16; going back 15 s then gives about at + 2.
        assertNear(at + 16, seconds(p));
        p.findViewById(R.id.imgBack15sec).performClick();
        idle(6);
        assertNear(at + 2, seconds(p));

        SeekBar seek = p.findViewById(R.id.seekBar);
        // The touch lands halfway across the track between the paddings, so the seek lands on half
        // of the 60 s track, about 30 s.
        touch(seek, seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f);
        idle(6);
        assertNear(30, seconds(p));

        chooseSpeed(p, "1.5X");
        assertEquals("1.5X", text(p, R.id.tvSpeed));

        p.findViewById(R.id.imgNextAudio).performClick();
        idle(10);
        assertEquals("亲子阅读怎么做", text(p, R.id.playing_detail_title));
        assertEquals(R.drawable.icon_audio_playing, image(play));
        // Skipping uploads the time listened on the previous audio, about where the seek left it,
        // and listened() waits for that row.
        assertNear(31, Integer.parseInt(listened("53")));
    }

    @Test
    public void aSpeedDialogOpenWhenThePlayerIsRecreatedDoesNotCrashIt() {
        ActivityController<PlayingDetailActivity> player = openEpisode("亲子教育", "如何表扬孩子");
        player.get().findViewById(R.id.tvSpeed).performClick();
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        player.recreate();                                        // 如旋转屏幕
        idle(10);
        PlayingDetailActivity p = player.get();
        Fragment left = p.getSupportFragmentManager().findFragmentByTag("SpeedPlayDialogFragment");
        // After recreation the restored speed fragment must either be gone or have no dialog, so
        // no stale dialog stays attached.
        assertTrue(left == null || ((DialogFragment) left).getDialog() == null);

        chooseSpeed(p, "2X");
        assertEquals("2X", text(p, R.id.tvSpeed));
    }

    @Test
    public void playerPageLikesCollectsFollowsAndComments() {
        Activity p = openEpisode("亲子教育", "亲子阅读怎么做").get();
        // Each toggle is compared with the state before the click, so the checks hold whatever
        // earlier tests left in the shared store.
        boolean liked = mine("stars", "resourceId", "52");
        p.findViewById(R.id.like_layout).performClick();
        idle(10);
        assertEquals(!liked, mine("stars", "resourceId", "52"));
        boolean collected = mine("collects", "resourceId", "52");
        p.findViewById(R.id.collect_layout).performClick();
        idle(10);
        assertEquals(!collected, mine("collects", "resourceId", "52"));

        boolean followed = mine("follows", "authorTel", "13800000002");
        // The follow view is visible exactly when the user already follows the author.
        assertEquals(followed, p.findViewById(R.id.playing_detail_follow).getVisibility() == View.VISIBLE);
        // Clicks whichever of the two views is currently shown, which reverses the follow.
        p.findViewById(followed ? R.id.playing_detail_follow : R.id.playing_detail_no_follow).performClick();
        idle(10);
        assertEquals(!followed, mine("follows", "authorTel", "13800000002"));
        assertEquals(!followed, p.findViewById(R.id.playing_detail_follow).getVisibility() == View.VISIBLE);

        ((TextView) p.findViewById(R.id.comment_edit)).setText("每晚共读二十分钟");
        p.findViewById(R.id.send_tv).performClick();
        idle(10);
        assertTrue(mine("comments", "info", "每晚共读二十分钟"));
        assertNotNull(row(p.findViewById(R.id.playing_detail_recycler_view), "每晚共读二十分钟"));
        // Sending clears the edit box.
        assertEquals("", text(p, R.id.comment_edit));
    }

    @Test
    public void theCommentsAreNotDoubledWhenThePlayerComesBackToTheForeground() {
        // PlayingDetailActivity: each return to the foreground appended the comments once more
        addComment("52", "睡前一起读绘本");
        Activity p = openEpisode("亲子教育", "亲子阅读怎么做").get();
        RecyclerView comments = p.findViewById(R.id.playing_detail_recycler_view);
        assertNotNull(row(comments, "睡前一起读绘本"));
        int shown = comments.getAdapter().getItemCount();

        AudioPlayController.getInstance().onAppComeback2Foreground(false, p);   // 如 ActivityManager 报告回到前台
        idle(10);
        // Called twice, with a settle between, so a second append of the comments would show as a
        // larger count.
        AudioPlayController.getInstance().onAppComeback2Foreground(false, p);
        idle(10);
        assertEquals(shown, comments.getAdapter().getItemCount());
    }

    @Test
    public void inTheBackgroundTheNotificationWalksTheAlbumAndTheListenedTimeIsReported() {
        // Removes earlier records for audio 56 so the listened time read below comes only from
        // this run.
        backend.store.list("watchRecords").removeIf(o -> "56".equals(o.get("resourceId").getAsString()));
        ActivityController<PlaylistActivity> album = openAlbum(openDailyListenFromHome());
        row(album.get().findViewById(R.id.playlist_recycler_view), "班主任的一天（一）早读").performClick();
        ActivityController<PlayingDetailActivity> player = open(PlayingDetailActivity.class, album);
        // Going back leaves the audio playing in the service, which keeps its foreground
        // notification.
        back(player, album);
        assertEquals("班主任的一天（一）早读", notificationText(R.id.title));
        // Four seconds of play, so the skip below must report at least 3 s for audio 56.
        idle(40);

        // Request codes 1, 2 and 3 are the ones paired here with the previous, play and next
        // buttons.
        notificationButton(3, "BUTTON_NEXT");
        assertEquals("班主任的一天（二）课间", notificationText(R.id.title));
        assertTrue(Integer.parseInt(listened("56")) >= 3);
        idle(20);
        TextView barTitle = MusicFloatViewController.getInstance().getView().findViewById(R.id.title);
        assertEquals("班主任的一天（二）课间", barTitle.getText().toString());
        notificationButton(2, "BUTTON_PLAY");
        // The play button toggled the running audio to paused, so the notification shows the
        // paused drawable.
        assertEquals(R.drawable.icon_audio_pause_black, image(notificationView().findViewById(R.id.imageButton3)));
        notificationButton(1, "BUTTON_PREV");
        assertEquals("班主任的一天（一）早读", notificationText(R.id.title));
    }

    @Test
    public void miniPlayerShowsOverTheScreenBelowReopensThePlayerAndItsCloseStopsTheAudio() {
        ActivityController<EverydayListenActivity> listen = openDailyListenFromHome();
        row(listen.get().findViewById(R.id.everyday_listen_recycler_view), "每日一听：亲子沟通").performClick();
        ActivityController<PlayingDetailActivity> player = open(PlayingDetailActivity.class, listen);
        assertTrue(player.get().findViewById(R.id.imgNextAudio).isEnabled());   // 热门列表中的一首
        back(player, listen);

        View bar = MusicFloatViewController.getInstance().getView();
        // The bar is attached to the content view of the screen now on top, not to the player that
        // was closed.
        assertSame(listen.get().findViewById(android.R.id.content), bar.getParent());
        assertEquals("每日一听：亲子沟通", ((TextView) bar.findViewById(R.id.title)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time are handled as a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent again = lastStarted();
        assertEquals("51", again.getStringExtra("music_id"));
        // The bar reopens the audio with its list flag, so the player keeps its next button for
        // the hot list.
        assertTrue(again.getBooleanExtra("is_recommend", false));
        shadowOf(app).getNextStartedActivity();
        // lastStarted() removed the bar's intent from the queue, so it is started again for open()
        // to find it.
        app.startActivity(again);
        player = open(PlayingDetailActivity.class, listen);
        assertTrue(player.get().findViewById(R.id.imgNextAudio).isEnabled());   // 仍是热门列表
        back(player, listen);

        bar = MusicFloatViewController.getInstance().getView();
        bar.findViewById(R.id.music_float_view_close).performClick();
        idle(5);
        // Closing the bar makes the service stop itself, which idle() sees and then nulls the
        // field.
        assertNull(service);
        assertFalse(AudioPlayService.isStartForeground());
        assertNull(MusicFloatViewController.getInstance().getView());
    }

    @Test
    public void aTapOnTheMiniPlayerBeforeItsFirstUpdateOpensNothing() {
        // MusicFloatViewController: a tap before any play-status update crashed (a new bar: the shared one keeps the last audio)
        MusicFloatViewController controller = new MusicFloatViewController();
        controller.attach(home);
        View bar = controller.getView();
        assertSame(home.findViewById(android.R.id.content), bar.getParent());
        // Drains screens started earlier so the null check below sees only what the tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // 之前打开过的页面
        }
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.detach(home);
    }

    @Test
    public void anEntryFromHistoryResumesAtTheSavedPosition() {
        JsonObject record = new JsonObject();
        // A record for the logged-in user on audio 51 with 20 saved seconds.
        record.add("userId", backend.store.userByPhone(PHONE).get("id"));
        record.addProperty("resourceId", "51");
        record.addProperty("times", "20");
        backend.store.add("watchRecords", record);
        PlayingDetailActivity.start(home, "51", "2");     // 如收听记录卡片
        Activity p = open(PlayingDetailActivity.class, null).get();
        // open() waits 2 s, so resuming at 20 s puts the shown position between 20 and 25 s.
        assertTrue(seconds(p) >= 20 && seconds(p) < 25);
    }

    @Test
    public void dailyListenPagesTwelveRowsAtATimeAndAnEmptyColumnShowsTheEmptyView() {
        List<JsonObject> added = new ArrayList<>();
        // Nine extra audios in column "1" make 13 rows, which is one more than a page of 12.
        for (int i = 1; i <= 9; i++) {   // 热门: 1 个专辑 + 12 个单个音频
            JsonObject audio = new JsonObject();
            audio.addProperty("title", "加听" + i);
            audio.addProperty("audioColumn", "1");
            audio.addProperty("authorId", 11);
            added.add(backend.store.add("audios", audio));
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("dictCode", "9");
        empty.addProperty("dictLabel", "空栏目");
        backend.store.add("audioColumns", empty);
        try {
            Activity listen = openDailyListenFromHome().get();
            RecyclerView items = listen.findViewById(R.id.everyday_listen_recycler_view);
            View refresh = listen.findViewById(R.id.everyday_listen_smart_refresh);
            assertEquals(12, items.getAdapter().getItemCount());
            pullUp(refresh);
            assertEquals(13, items.getAdapter().getItemCount());
            // The second page held fewer than 12 rows, so a further pull finds nothing more and
            // the count stays 13.
            pullUp(refresh);                                      // 不足一页: 没有下一页了
            assertEquals(13, items.getAdapter().getItemCount());

            row(listen.findViewById(R.id.everyday_listen_column), "空栏目").performClick();
            idle(10);
            // A column with no audios shows the empty view and hides the list.
            assertEquals(View.VISIBLE, listen.findViewById(R.id.everyday_listen_detail).getVisibility());
            assertEquals(View.GONE, refresh.getVisibility());
        } finally {
            // The shared store is restored even when an assertion fails, so later tests see the
            // original rows.
            backend.store.list("audios").removeAll(added);
            backend.store.list("audioColumns").remove(empty);
        }
    }

    @Test
    public void theLastEpisodeHasNoNextAndEndsThePlayingAndTheFirstHasNoPrevious() {
        // Tracks last 5 s here, so idle(50) plays the last episode to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 0));
        ActivityController<PlaylistActivity> album = openAlbum(openDailyListenFromHome());
        row(album.get().findViewById(R.id.playlist_recycler_view), "班主任的一天（三）放学后").performClick();
        Activity p = open(PlayingDetailActivity.class, album).get();
        View previous = p.findViewById(R.id.imgPreviousAudio);
        View next = p.findViewById(R.id.imgNextAudio);
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
        idle(50);                                                 // 放完最后一集: 停下, 不换下一集
        assertEquals("班主任的一天（三）放学后", text(p, R.id.playing_detail_title));
        // At the end of the last episode the player stays on it and shows the paused drawable.
        assertEquals(R.drawable.icon_audio_pause, image(p.findViewById(R.id.imgPlay)));

        previous.performClick();
        idle(10);
        assertEquals("班主任的一天（二）课间", text(p, R.id.playing_detail_title));
        assertTrue(next.isEnabled());
        previous.performClick();
        idle(10);
        assertEquals("班主任的一天（一）早读", text(p, R.id.playing_detail_title));
        // Going back to the first episode disables previous, just as the last one disabled next.
        assertFalse(previous.isEnabled());
    }

    // ---- 走到页面 ----

    /** A comment by user 13800000002 on the resource, as the backend stores a posted one. */
    private void addComment(String resourceId, String info) {
        JsonObject comment = new JsonObject();
        comment.add("userId", backend.store.userByPhone("13800000002").get("id"));
        comment.addProperty("resourceId", resourceId);
        comment.addProperty("info", info);
        backend.store.add("comments", comment);
    }

    private ActivityController<EverydayListenActivity> openDailyListenFromHome() {
        row(home.findViewById(R.id.daily_recommend_icon_recycler), "每日听").performClick();
        return open(EverydayListenActivity.class, null);
    }

    private ActivityController<PlaylistActivity> openAlbum(ActivityController<EverydayListenActivity> listen) {
        row(listen.get().findViewById(R.id.everyday_listen_column), "教师成长").performClick();
        idle(10);
        row(listen.get().findViewById(R.id.everyday_listen_recycler_view), "班主任的一天").performClick();
        return open(PlaylistActivity.class, listen);
    }

    private ActivityController<PlayingDetailActivity> openEpisode(String column, String title) {
        ActivityController<EverydayListenActivity> listen = openDailyListenFromHome();
        row(listen.get().findViewById(R.id.everyday_listen_column), column).performClick();
        idle(10);
        row(listen.get().findViewById(R.id.everyday_listen_recycler_view), title).performClick();
        return open(PlayingDetailActivity.class, listen);
    }

    /** The screen last started, opened over the one below it as Android would order the calls. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, ActivityController<?> below) {
        Intent next = lastStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Android pauses the screen below, creates and resumes the new one, and only then stops
        // the one below; the calls follow that order.
        if (below != null) {
            below.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        if (below != null) {
            below.stop();
        }
        opened.add(c);
        // Two seconds for the new page's requests and the service's first commands.
        idle(20);
        return c;
    }

    private void back(ActivityController<?> top, ActivityController<?> below) {
        // The back press runs first, then the lifecycle moves in Android's order: top paused,
        // lower screen restarted and resumed, top stopped and destroyed.
        top.get().onBackPressed();
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        opened.remove(top);
        idle(10);
    }

    private Intent lastStarted() {
        Intent last = null;
        // Drains the queue of started activities and keeps the last one; fails when nothing was
        // started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertNotNull("no screen opened", last);
        return last;
    }

    /** Lets answers arrive and time pass, 100 ms a step, handing the audio service its start intents. */
    private void idle(int steps) {
        for (int s = 0; s < steps; s++) {
            // Each step advances the main looper's clock by 100 ms, running posted work and timers
            // due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (!AudioPlayService.class.getName().equals(i.getComponent().getClassName())) {
                    continue;                             // 如启动时的 UpdateService
                }
                // One controller is built on the first intent and reused, so commands reach the
                // same running service.
                if (service == null) {
                    service = Robolectric.buildService(AudioPlayService.class, i).create();
                }
                // Every command gets the next start id, as the system numbers them.
                service.withIntent(i).startCommand(0, ++startId);
                // A service that stopped itself is destroyed and forgotten, so a later start
                // builds a new one.
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    service = null;
                }
            }
            try {
                // Gives work running off the main looper a little real time each step before the
                // next advance.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the player's speed dialog and picks a speed in it. */
    private void chooseSpeed(Activity p, String speed) {
        p.findViewById(R.id.tvSpeed).performClick();
        idle(1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The click goes to the row's "ll" view, not to the row itself.
        row(dialog.findViewById(R.id.recycler_view), speed).findViewById(R.id.ll).performClick();
        idle(5);
    }

    // ---- 读取 ----

    private static View row(View list, String text) {
        View found = find(list, text);
        assertNotNull("no row " + text, found);
        // Climbs from the matched TextView to the list's direct child, which is the row view that
        // takes clicks.
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of the text, including text set as a styled
        // CharSequence.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order; the first matching view wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The position shown on the player page, in seconds. */
    private static int seconds(Activity p) {
        // The shown time is "mm:ss"; for example "01:05" gives 65 seconds.
        String[] t = text(p, R.id.tvStartTime).split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    private static void touch(View v, float x) {
        long now = SystemClock.uptimeMillis();
        // The touch is at the vertical middle, with down and up 50 ms apart so it reads as a press
        // at one point.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the list up past its end, as a finger would on a tall screen, and lets the page arrive. */
    private void pullUp(View refresh) {
        // The view gets a 1080 by 20000 size so the whole list is laid out and the refresh layout
        // can take a drag.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 20000);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 1000, moves up to 500 and is released there, a 500 px upward
        // pull past the list's end.
        int[] ys = {1000, 950, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], 500, ys[i], 0));
        }
        idle(10);
    }

    private View notificationView() {
        // Inflates the RemoteViews of the service's last foreground notification; this needs the
        // service to be running.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        return n.contentView.apply(app, null);
    }

    private String notificationText(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    private static int image(View v) {
        // The resource id the drawable was created from, compared with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Presses a button of the notification: its PendingIntent for the service must be there; the
     * system then starts the service with the button's intent. (Robolectric keeps the one Intent
     * object the notification fills for all its buttons, so the intent is sent as the system would.)
     */
    private void notificationButton(int requestCode, String button) {
        Intent tap = new Intent(app, AudioPlayService.class).setAction(AudioPlayService.ACTION_NOTIFICATION);
        // With FLAG_NO_CREATE the call returns null unless a matching PendingIntent already
        // exists. The match ignores extras, so this proves the notification registered an intent
        // with this request code.
        assertNotNull(PendingIntent.getForegroundService(app, requestCode, tap,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        app.startForegroundService(tap.putExtra("BUTTON_INDEX", button));
        idle(10);
    }

    private static void assertNear(int expected, int actual) {
        // Allows one second either way, which covers the timing of the 100 ms steps.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 1);
    }

    /** Whether the logged-in user has a row with this field in the stand-in's table. */
    private boolean mine(String table, String field, String value) {
        JsonObject user = backend.store.userByPhone(PHONE);
        for (JsonObject o : backend.store.where(table, field, value)) {
            // The user id is compared as a JsonElement, so both rows must store it with the same
            // JSON type.
            if (user.get("id").equals(o.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The seconds the stand-in has recorded for this user and audio, once the upload arrives. */
    private String listened(String audioId) {
        JsonObject user = backend.store.userByPhone(PHONE);
        // Polls up to 30 steps, about 3 s of looper time, for the upload to arrive.
        for (int i = 0; i < 30; i++, idle(1)) {
            for (JsonObject o : backend.store.where("watchRecords", "resourceId", audioId)) {
                if (user.get("id").equals(o.get("userId"))) {
                    return o.get("times").getAsString();
                }
            }
        }
// Null after the wait; callers parse the result, so a missing record fails there.
return null;
    }
}
