package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the LiteAV SuperPlayer demo's window-mode controller (not served by any registry):
 * a pause/resume button and a replay button over the player.
 */
public class TCControllerWindow extends FrameLayout {

    public ImageView mIvPause;
    public ImageView mIvReplay;

    public TCControllerWindow(Context context) {
        super(context);
        mIvPause = new ImageView(context);
        mIvPause.setImageResource(android.R.drawable.ic_media_pause);
        addView(mIvPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM));
        mIvReplay = new ImageView(context);
        mIvReplay.setImageResource(android.R.drawable.ic_media_previous);
        mIvReplay.setVisibility(View.GONE);
        addView(mIvReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Shows the pause or play icon for the player's state.
     */
    public void updatePlayState(boolean playing) {
        mIvPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
