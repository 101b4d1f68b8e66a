/*
 * Keeps one media-playback notification in step with the audio service. A lazily created singleton
 * registers a listener with AudioPlayService. Each callback it handles (play/pause, previous/next
 * availability, progress, track metadata) edits one shared RemoteViews. It then attaches that view
 * as both the collapsed and expanded content of one Notification and reposts it under the
 * service's notification id. The static needNotify flag gates every update. onDestroy unregisters
 * the listener and clears the singleton, so the next getInstance builds a fresh controller.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AudioNotificationController {

    /**
     * The single instance, created under the synchronized getInstance and cleared by onDestroy.
     */
    private static AudioNotificationController mSelf;
    private static final int RECORD_NOTIFY_ID = AudioPlayService.NOTIFICATION_ID;
    /**
     * Holds the application context weakly; every mCtx.get() in this class assumes that context is
     * still reachable.
     */
    private WeakReference<Context> mCtx;
    private NotificationManager mManager;
    private Notification mNotify;
    public static final int JELLY_BEAN = 16;
    /**
     * Shared layout that every update method writes into; createRemote rebuilds it when null or
     * after 200 progress updates, and onDestroy sets it to null.
     */
    private RemoteViews view;
    private boolean isBackground;
    private PendingIntent mStartRecordIntent;
    private PendingIntent mHomeIntent;
    private Intent intent;
    private boolean isFirstLaunch = false;
    /**
     * Static, so setEnable can change it without an instance; it is checked at the top of each
     * update method and again inside notify().
     */
    private static boolean needNotify = true;
    private static boolean isRunning = false;
    private static boolean notifyEnable = true;
    /**
     * Pixel size of the cover image, computed once in the constructor from 91dp and passed as both
     * width and height.
     */
    private static int dp2px_91 = 0;
    /**
     * Counts showRecordNotify calls since the layout was last rebuilt; createRemote compares it
     * with 200.
     */
    private int count = 0;
    /**
     * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras, and
     * FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
     */
    private int PendingIntentNum = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private static final String TAG = "AudioNotification";

    /**
     * The notification is built before the listener is registered, because every callback writes
     * into mNotify; isFirstLaunch makes the first progress update ask the service for its status.
     */
    private AudioNotificationController(Context ctx) {
        mCtx = new WeakReference<Context>(ctx.getApplicationContext());
        mManager = (NotificationManager) mCtx.get().getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification();
        AudioNotificationController.needNotify = true;
        this.count = 0;
        addAudioCheckListener();
        isFirstLaunch = true;
        dp2px_91 = ScreenUtil.dp2px(mCtx.get(), 91);
    }


    /**
     * Synchronized so concurrent first calls create only one instance; after that the ctx argument
     * is ignored.
     */
    public synchronized static AudioNotificationController getInstance(Context ctx) {
        if (mSelf == null) {
            mSelf = new AudioNotificationController(ctx);
        }

        return mSelf;
    }

    /**
     * When false, every update method returns early and the notification already posted stays as
     * it was.
     */
    public static void setEnable(boolean val) {
        needNotify = val;
    }

    /**
     * Only four callbacks change the notification: play/pause, previous/next availability,
     * progress and metadata; the tag matches the one used in the status request below.
     */
    AbstractAudioCheckListener iAudioCheckListener = new AbstractAudioCheckListener("ORIGINAL_NOTIFICATION") {
        @Override
        public void playOrPause(boolean isPlaying) {
            showPlayButtonNotify(isPlaying);
        }

        @Override
        public void onPreAudio(PlaylistInfoResponse.DataBean audioModel) {

        }
        @Override
        public void onNextAudio(PlaylistInfoResponse.DataBean audioBean, String tip) {
        }

        @Override
        public void onUpdateLastNextBtnStatus(boolean lastBtnEnable, boolean nextBtnEnable) {
            showLastNextButtonNotify(lastBtnEnable, nextBtnEnable);
        }


        @Override
        public void onPlayProgress(long currentPosition, long duration) {
            int progress;
            // A zero duration gives 0 rather than a NaN or infinite ratio; e.g. position 30000 of
            // 120000 gives 0.25 × 100 = 25.
            progress = duration != 0 ? (int) ((currentPosition) * 1f / duration * 100) : 0;
            String startTime = AudioUtil.getFormatTime(currentPosition);
            // Shows the remaining time with a leading minus, e.g. position 30000 of duration
            // 120000 formats 90000.
            String totalTime = "-" + AudioUtil.getFormatTime(duration - currentPosition);
            showRecordNotify(progress, startTime, totalTime, "", "");
        }

        @Override
        public void onError(String audioUrl, String error) {

        }

        @Override
        public void onUpdateAppWidget(AudioAppWidgetEntity entity) {
            AudioNotificationController.this.updateTitleNotify(entity.getTitle(), entity.getAuthor(), entity.getImgUrl());
        }

        @Override
        public void addForegroundBack(PlaylistInfoResponse.DataBean bean) {

        }
    };

    private void addAudioCheckListener() {
        AudioPlayService.addIAudioCheckListener(iAudioCheckListener);
    }

    private void removeAudioCheckListener() {
        AudioPlayService.removeIAudioCheckListener(iAudioCheckListener);
    }

    private void showRecordNotify(int progress, String startTime, String totalTime, String txtLoadingString, String btnStopRecordString) {
        if (!needNotify) {
            MyLogUtil.e("==", "不更新");
            return;
        }
        createRemote();
        // Only this method advances the counter, so the layout resets after roughly 200 progress
        // ticks.
        count++;
        // Onclick
        intent = new Intent(mCtx.get(), AudioPlayService.class);
        intent.setAction("ACTION_NOTIFICATION");

        intent.putExtra("BUTTON_INDEX", "BUTTON_PREV");
        PendingIntent pendingPrev;
        // From Android O a foreground-service PendingIntent lets the tap start the service while
        // the app is in the background; the service must then promote itself to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingPrev = PendingIntent.getForegroundService(mCtx.get(), 1, intent, PendingIntentNum);
        } else {
            pendingPrev = PendingIntent.getService(mCtx.get(), 1, intent, PendingIntentNum);
        }
        view.setOnClickPendingIntent(R.id.imageButton2, pendingPrev);

        intent.putExtra("BUTTON_INDEX", "BUTTON_PLAY");
        PendingIntent pendingPlay;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingPlay = PendingIntent.getForegroundService(mCtx.get(), 2, intent, PendingIntentNum);
        } else {
            pendingPlay = PendingIntent.getService(mCtx.get(), 2, intent, PendingIntentNum);
        }
        view.setOnClickPendingIntent(R.id.imageButton3, pendingPlay);

        intent.putExtra("BUTTON_INDEX", "BUTTON_NEXT");
        PendingIntent pendingNext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingNext = PendingIntent.getForegroundService(mCtx.get(), 3, intent, PendingIntentNum);
        } else {
            pendingNext = PendingIntent.getService(mCtx.get(), 3, intent, PendingIntentNum);
        }
        view.setOnClickPendingIntent(R.id.imageButton4, pendingNext);

        intent.putExtra("BUTTON_INDEX", "BUTTON_BACKWARD_15S");
        PendingIntent pendingBackword;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingBackword = PendingIntent.getForegroundService(mCtx.get(), 4, intent, PendingIntentNum);
        } else {
            pendingBackword = PendingIntent.getService(mCtx.get(), 4, intent, PendingIntentNum);
        }
        view.setOnClickPendingIntent(R.id.imgBack15sec, pendingBackword);

        intent.putExtra("BUTTON_INDEX", "BUTTON_FORWARD_15S");
        PendingIntent pendingForward;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingForward = PendingIntent.getForegroundService(mCtx.get(), 5, intent, PendingIntentNum);
        } else {
            pendingForward = PendingIntent.getService(mCtx.get(), 5, intent, PendingIntentNum);
        }
        view.setOnClickPendingIntent(R.id.imgForward15sec, pendingForward);


        // Tapping the notification body launches the main activity as the launcher would, bringing
        // an existing task forward rather than stacking a new one.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(mCtx.get(), XShiMainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx.get(), 0, notificationIntent, PendingIntentNum);
        view.setOnClickPendingIntent(R.id.root, pendingIntent);

        view.setTextViewText(R.id.tvStartTime, startTime);
        view.setTextViewText(R.id.tvTotalTime, totalTime);
        // Max 100 matches the percentage computed in onPlayProgress.
        view.setProgressBar(R.id.pBar, 100, progress, false);

        // If the reflective write throws, contentView stays null and the notification is posted
        // without this layout as its collapsed view.
        mNotify.contentView = null;
        if (isSupportJellyBean()) {
            try {
                // Uses the public bigContentView field, so the expanded notification shows the
                // same layout as the collapsed one.
                Field field_bigContentView = Notification.class.getField("bigContentView");
                field_bigContentView.setAccessible(true);
                field_bigContentView.set(mNotify, view);
                mNotify.contentView = view;
            } catch (Exception e) {
                MyLogUtil.e("", "Record_setBigContentView Exception ***" + Log.getStackTraceString(e));
            }
        }
        // Runs once per instance: asks the service to report its current status to the listener
        // tagged ORIGINAL_NOTIFICATION.
        if (isFirstLaunch) {
            isFirstLaunch = false;
            AudioPlayService.getAudioPlayStatus(new AudioPlayStatusBean("ORIGINAL_NOTIFICATION"));
        }
        notify(RECORD_NOTIFY_ID, mNotify);
    }

    /**
     * Each set call on a RemoteViews adds a stored action, so a long-lived view keeps growing.
     * Rebuilding it bounds the size, but the fresh view holds no title, icons or button states
     * until later callbacks set them again.
     */
    private synchronized void createRemote() {
        if (count >= 200 || view == null) { // 通知多次后重置
            count = 0;
            view = new RemoteViews(mCtx.get().getPackageName(), R.layout.layout_play_audio_notification);
        }
    }

    private boolean isPlay = false;

    /**
     * Returns the last value received through playOrPause, false until the first callback.
     */
    public boolean getPlayStatus() {
        return isPlay;
    }

    private void showPlayButtonNotify(boolean isPlaying) {
        if (!needNotify) {
            return;
        }
        createRemote();
        MyLogUtil.e("", "更新play button");
        this.isPlay = isPlaying;
        // Shows the "playing" icon while audio plays and the "paused" icon otherwise.
        view.setImageViewResource(R.id.imageButton3, isPlaying ? R.drawable.icon_audio_playing_black : R.drawable.icon_audio_pause_black);
        mNotify.contentView = null;
        if (isSupportJellyBean()) {
            try {
                Field field_bigContentView = Notification.class.getField("bigContentView");
                field_bigContentView.setAccessible(true);
                field_bigContentView.set(mNotify, view);
                mNotify.contentView = view;
            } catch (Exception e) {
                MyLogUtil.e("", "play Exception ***" + Log.getStackTraceString(e));
            }
        }
        notify(RECORD_NOTIFY_ID, mNotify);
    }

    // 是否允许点击
    private void showLastNextButtonNotify(boolean lastEnable, boolean nextEnable) {
        if (!needNotify) {
            return;
        }
        createRemote();
        MyLogUtil.e("", "更新play button");
        this.isPlay = isPlay;
        // Only the images change; the click PendingIntents attached in showRecordNotify stay on
        // both buttons.
        view.setImageViewResource(R.id.imageButton2,lastEnable ?  R.drawable.icon_previous_audio_black :R.drawable.icon_previous_audio_black_unclicked);
        view.setImageViewResource(R.id.imageButton4,nextEnable ?  R.drawable.icon_next_audio_black : R.drawable.icon_next_audio_black_unclicked );

        mNotify.contentView = null;
        if (isSupportJellyBean()) {
            try {
                Field field_bigContentView = Notification.class.getField("bigContentView");
                field_bigContentView.setAccessible(true);
                field_bigContentView.set(mNotify, view);
                mNotify.contentView = view;
            } catch (Exception e) {
                MyLogUtil.e("", "play Exception ***" + Log.getStackTraceString(e));
            }
        }
        notify(RECORD_NOTIFY_ID, mNotify);
    }

    private void updateTitleNotify(String title, String author, String imgUrl) {
        if (!needNotify) {
            return;
        }
        createRemote();
        MyLogUtil.e("", "更新title");
        // An empty or null title or author leaves the previous text and visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            view.setViewVisibility(R.id.title, View.VISIBLE);
            view.setTextViewText(R.id.title, title);
        }
        if (!TextUtils.isEmpty(author)) {
            view.setViewVisibility(R.id.author, View.VISIBLE);
            view.setTextViewText(R.id.author, author);
        }
        // The cover loads asynchronously: the text is posted straight away below, and the image
        // follows in the callback with a second post.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(mCtx.get()).asBitmap().apply(options).load(imgUrl).error(R.mipmap.icon_app_logo).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                MyLogUtil.e(TAG, "==== imgUrl: " + imgUrl + "  ");
                try {
                    if (view != null) { // onDestroy 后 view 为 null
                        // Scales the bitmap into the icon view at the 91dp square size.
                        RemoteViewsTransformScaleUtil.handleBitmap(resource, view, R.id.musicIcon_imageView, dp2px_91, dp2px_91);

                        // Posts through mManager directly rather than notify(), so this path does
                        // not re-check needNotify; its own try block catches failures.
                        mManager.notify(RECORD_NOTIFY_ID, mNotify);
                    }
                } catch (Exception e) {
                    MyLogUtil.e(TAG, "xxx imgUrl: " + Log.getStackTraceString(e));
                }

            }
        });

        mNotify.contentView = null;
        if (isSupportJellyBean()) {
            try {
                Field field_bigContentView = Notification.class.getField("bigContentView");
                field_bigContentView.setAccessible(true);
                field_bigContentView.set(mNotify, view);
                mNotify.contentView = view;
            } catch (Exception e) {
                MyLogUtil.e("", "title Exception ***" + Log.getStackTraceString(e));
            }
        }
        notify(RECORD_NOTIFY_ID, mNotify);
    }


    /**
     * Acts only once a layout exists; the NotificationTarget sets the image view and reposts the
     * notification itself when the bitmap arrives.
     */
    public void showTitleImage(String imgUrl) {
        if (!needNotify) {
            return;
        }
        if (view != null) {
            NotificationTarget notificationTarget = new NotificationTarget(mCtx.get(), R.id.musicIcon_imageView, view, mNotify, RECORD_NOTIFY_ID);
            Glide.with(mCtx.get()).asBitmap().load(imgUrl).placeholder(R.drawable.ic_launcher).into(notificationTarget);

            // Sets the play button from the last known play state, using the platform's media
            // icons.
            view.setImageViewResource(R.id.imageButton3, isPlay ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            notify(RECORD_NOTIFY_ID, mNotify);
        }
    }

    public Notification getNotify() {
        return mNotify;
    }

    /**
     * API 16 is where Notification gained bigContentView, so older systems skip the reflective
     * write.
     */
    public boolean isSupportJellyBean() {

        return getOsVersion() >= JELLY_BEAN;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    private void createNotification() {

        // Built once; later updates change this same object's content views and repost it.
        mNotify = NotificationUtil.getInstance().getNotifyBuilder(RECORD_NOTIFY_ID, mCtx.get()).build();
    }

    /**
     * Catches exceptions from NotificationManager so a failed post does not propagate into the
     * listener callback that triggered it.
     */
    private void notify(int id, Notification notify) {
        if (!needNotify) {
            return;
        }

        try {
            mManager.notify(id, notify);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "==" + Log.getStackTraceString(e));
        }
    }

    /**
     * Resets needNotify to true so a disabled state does not carry over to the next instance;
     * nulling view makes any pending cover-image callback skip its update.
     */
    public void onDestroy() {
        view = null;
        needNotify = true;
        removeAudioCheckListener();
        mSelf = null;
        isFirstLaunch = false;
    }

}
