/*
 * Bottom-docked mini player view that extends the magnet floating view with a cover image, a
 * scrolling title, a time text and play and close buttons. The controller creates it, wires its
 * own listeners to the buttons exposed by the getters, and pushes title, cover, play state and
 * progress into it through the update methods. Touch handling records the press time so the base
 * class can tell a short tap from a drag.
 */
package com.valvador.xiaoshixue.main.modules.listen.floatview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioUtil;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingMagnetView;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.views.MarqueeTextviewNofocus;
import com.ixtaro.lib_util.MyLogUtil;

public class MusicFloatView extends FloatingMagnetView {


    /**
     * 容器
     */
    private ViewGroup mContainerLayout;
    /**
     * 头像
     */
    private ImageView mIvHeadImg;
    /**
     * 关闭按键
     */
    private ImageView mIvClose;
    /**
     * 播放按键
     */
    private ImageView mIvPlay;
    /**
     * 标题
     */
    private MarqueeTextviewNofocus mTitle;
    /**
     * 时间
     */
    private TextView mTime;

    private Context context;
    private Activity activity;

    //点击空间时间间隔，长按的时候就不会触发点击
    private static final int TOUCH_TIME_THRESHOLD = 150;
    /**
     * Time of the latest ACTION_DOWN in wall-clock milliseconds, read by isOnClickEvent.
     */
    private long mLastTouchDownTime;
    private long prevPosition = -1;
    private long prevTotalDuration = -1;

    /**
     * Inflates the layout into this view itself, so the child lookups below search the inflated
     * tree; the activity is kept because the marquee needs its window manager.
     */
    public MusicFloatView(Activity activity, @NonNull Context context) {
        super(context, null);
        this.context = context;
        this.activity = activity;
        View view = inflate(context, R.layout.widget_music_float_view, this);

        mContainerLayout = view.findViewById(R.id.music_float_view_contain);
        mIvClose = view.findViewById(R.id.music_float_view_close);
        mIvPlay = view.findViewById(R.id.music_float_view_play);
        mIvHeadImg = view.findViewById(R.id.imgUrl);
        mTitle = view.findViewById(R.id.title);
        mTitle.setSelected(true);
        mTime = view.findViewById(R.id.time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles dragging first; the press time is recorded afterwards and true is
        // returned so the view consumes every event it receives.
        super.onTouchEvent(event);

        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLastTouchDownTime = System.currentTimeMillis();
            }
        }
        return true;
    }


    @Override
    protected boolean isOnClickEvent() {
        // A press counts as a click only if this is checked under 150 ms after ACTION_DOWN: down
        // at 1000 and a check at 1100 gives 100, a click; a check at 1200 gives 200 and is treated
        // as a drag or long press.
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    public ViewGroup getContainerLayout() {
        return mContainerLayout;
    }

    public ImageView getIvClose() {
        return mIvClose;
    }

    public ImageView getIvPlay() {
        return mIvPlay;
    }

    /**
     * 开启标题滚动
     */
    private void startMarquee() {
        if (mTitle == null) {
            return;
        }
        // Uses the window manager of the activity passed to the constructor, so that activity must
        // still be valid when a title arrives.
        mTitle.init(activity.getWindowManager());
        mTitle.setScrollDirection(1);
        mTitle.setScrollMode(1);
    }


    public void updateTitleImage(String title, String imgUrl) {
        MyLogUtil.e("标题", title + "");
        if (mTitle != null) {
            mTitle.setText(title);
            startMarquee();
        }

        // An empty URL leaves the previous cover in place rather than clearing it.
        if (mIvHeadImg != null && !TextUtils.isEmpty(imgUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mIvHeadImg);
        }
    }

    public void updateButtonPlay(boolean isPlaying) {
        MyLogUtil.e("按钮", isPlaying + "");
        if (isPlaying) {
            mIvPlay.setImageResource(R.drawable.icon_audio_playing_float);
        } else {
            mIvPlay.setImageResource(R.drawable.icon_audio_pause_float);
        }
    }

    public void updateTime(long currentPosition, long totalDuration) {
        if (currentPosition == prevPosition && prevTotalDuration == totalDuration) {
            return;
        }

        // Clamps the position to the duration, so a position of 95000 against a duration of 90000
        // shows the full duration on both sides of the slash.
        if (currentPosition > totalDuration) {
            currentPosition = totalDuration;
        }
        String time = AudioUtil.getFormatTime(currentPosition) + "/" + AudioUtil.getFormatTime(totalDuration);
        if (mTime != null) {
            mTime.setText(time);
        }
    }
}
