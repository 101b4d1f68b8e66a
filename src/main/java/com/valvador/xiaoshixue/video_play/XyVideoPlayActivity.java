/*
 * Plays one video whose path and cover path arrive as Intent extras, which start() packs and
 * initData unpacks; the player is a MyJzvdStd view. initView reads the path stored by initData, so
 * initData must run first. The pause, resume and destroy hooks forward to MyJzvdStd and release
 * the players. A save path downloads the video through VideoDownLoadUtil, measures its duration,
 * inserts a MediaStore row and broadcasts a scan request so the gallery lists it.
 */
package com.valvador.xiaoshixue.video_play;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaInterface;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCControllerWindow;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.video_play.presenter.InfoPresenter;
import com.valvador.xiaoshixue.video_play.widget.MyJzvdStd;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_util.StringUtils;
import com.ixtaro.lib_util.VideoDownLoadUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XyVideoPlayActivity extends XShiBaseMvpActivity {

    /**
     * The same keys are used in start() and initData; changing one side alone breaks the handoff,
     * leaving both fields null.
     */
    private static final String EXTRA_VIDEO_PATH = "videoPath";
    private static final String EXTRA_VIDEO_COVER_PATH = "coverPath";

    /**
     * Passed when the app's permission settings screen is opened from the always-denied dialog.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    private SuperPlayerView mSuperPlayerView;

    private String mVideoPath;
    private String mVideoCoverPath;

    private View mViewMask;
    private View mLoadingContainer;

    /**
     * Used only inside getMediaTimeLength, where a fresh player is created and released on each
     * call; it is null between calls.
     */
    private MediaPlayer mediaPlayer;

    private MyJzvdStd mJzvdStd;

    /**
     * @param activity 本次跳转的源Activity
     */
    public static void start(Context activity, String videoPath,String coverPath) {
        // Either path may be null; initData stores whatever arrives, and initView hands it
        // straight to setUp and the image loader.
        Intent starter = new Intent(activity, XyVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_PATH, videoPath);
        starter.putExtra(EXTRA_VIDEO_COVER_PATH, coverPath);
        activity.startActivity(starter);
    }

    private InfoPresenter mInfoPresenter;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra makes getStringExtra return null, so the matching field stays null.
        if (intent != null) {

            mVideoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
            mVideoCoverPath = intent.getStringExtra(EXTRA_VIDEO_COVER_PATH);
        }
    }


    @Override
    public void initView() {

        mSuperPlayerView = $(R.id.super_player_view);
        mViewMask = $(R.id.view_mask);
        mLoadingContainer = $(R.id.loading_container);
        mJzvdStd = $(R.id.jz_video);

        mJzvdStd.setUp(mVideoPath, "");

        // setPadding takes pixels (right 60, bottom 30); onPlaying applies the same values again,
        // so change both together.
        mJzvdStd.bottomContainer.setPadding(0, 0, 60, 30);
        ImgLoader.INSTANCE.loadImage(mVideoCoverPath,mJzvdStd.posterImageView);
        mJzvdStd.reset();
        // After setUp and reset, a programmatic click on the start button runs its normal click
        // handling, so playback begins without the user tapping.
        mJzvdStd.startButton.performClick();

        mJzvdStd.setOnCompleteListener(new MyJzvdStd.OnCompleteListener() {

            @Override
            public void onPlaying() {
                mJzvdStd.bottomContainer.setPadding(0, 0, 60, 30);
                mJzvdStd.bottomContainer.setVisibility(View.VISIBLE);
                // Keeps the bottom container visible each time playing is reported, but hides the
                // fullscreen button and the thin bottom progress bar.
                mJzvdStd.fullscreenButton.setVisibility(View.GONE);
                mJzvdStd.bottomProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // On completion the view is reset and its retry button is clicked, so the video
                // plays again and keeps looping.
                mJzvdStd.reset();
                mJzvdStd.mRetryBtn.performClick();
            }
        });
    }

    @Override
    public void initEvent() {

        // Routes the close icon through the same handling as the Back key.
        $(R.id.iv_record_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A long press is consumed (true) only when mVideoPath is a web URL; for a local path,
        // false lets the event go on to other handlers.
        mJzvdStd.posterImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isWebUrlString(mVideoPath)) {
                    return false;
                }
                return true;
            }
        });

        // Same rule for the video surface, so a long press behaves the same whether the poster or
        // the video is showing.
        mJzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isWebUrlString(mVideoPath)) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 弹出保存图片视频的对话框
     */
    private void showDownLoadHintDialog() {
        // Any exception while building or showing the sheet is swallowed, and the sheet just
        // doesn't appear.
        try {
            List<BottomDialogFragment.DialogItem> mDialogItems = new ArrayList<>();
            mDialogItems.add(new BottomDialogFragment.DialogItem(getResources().getString(R.string.save_pic_video_into_album), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否已经有写权限
                    if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        DownLoadAndSaveVideo();
                    } else {
                        AndPermission.with(_this())
                                .runtime()
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        DownLoadAndSaveVideo();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(final List<String> permissions) {
                                        // A permanent denial offers to open the settings screen; a
                                        // one-time denial closes the activity.
                                        if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                            new CommonAlertDialog.Builder(_this())
                                                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                    .setMessage(getResources().getString(R.string.permission_write_read))
                                                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                        }
                                                    })
                                                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            AndPermission.with(_this())
                                                                    .runtime()
                                                                    .setting()
                                                                    .start(REQ_CODE_PERMISSION_WRITE_STORAGE);

                                                        }
                                                    })
                                                    .build()
                                                    .show();
                                        } else {
                                            // finish closes the whole player screen, not just the
                                            // dialog.
                                            _this().finish();
                                        }
                                    }
                                })
                                .start();
                    }

                }
            }));

            // Only the first item is added; the list holds just the one save entry.
            BottomDialogFragment mBottomDialogFragment = new BottomDialogFragment.Builder().addDialogItem(mDialogItems.get(0)).build();
            mBottomDialogFragment.show(getSupportFragmentManager(), "BottomDialogFragment");
        } catch (Exception e) {
        }
    }

    private void DownLoadAndSaveVideo() {
        // Callback order: start shows the loading overlay, then success or failure hides it;
        // progress updates are ignored.
        VideoDownLoadUtil.getInstance().loadVideo(mVideoPath, new VideoDownLoadUtil.OnGetVideoListener() {
            @Override
            public void onGetVideoStart() {
                mLoadingContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGetVideoProgress(int progress) {
            }

            @Override
            public void onGetVideoSuccess(final String path) {
                // The success work touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentResolver localContentResolver = _this().getContentResolver();
                        // One timestamp fills all three date columns; getMediaTimeLength runs
                        // synchronously here on the UI thread, blocking it while the file is
                        // prepared.
                        ContentValues localContentValues = getVideoContentValues(
                                new File(path),
                                System.currentTimeMillis(), getMediaTimeLength(path));
                        // The Uri of the inserted row is then sent in a media-scanner broadcast so
                        // the gallery picks up the file.
                        Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                        //刷新相册
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                        mLoadingContainer.setVisibility(View.GONE);
                        ToastHelper.showCommonToast(_this(), R.string.save_video_success);
                    }
                });
            }

            @Override
            public void onGetVideoFailed(Throwable e) {
                mLoadingContainer.setVisibility(View.GONE);
                ToastHelper.showCommonToast(_this(), R.string.save_video_failed);
            }
        });
    }

    /**
     * Builds the MediaStore row: the file name serves as both title and display name, and the MIME
     * type is always video/mp4 whatever the file holds. Example: for /x/a.mp4 saved at time T,
     * TITLE and DISPLAY_NAME are a.mp4 and all three dates are T.
     */
    private ContentValues getVideoContentValues(File paramFile, long paramLong, long duration) {
        ContentValues localContentValues = new ContentValues();

        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong);
        // DATA holds the absolute path, which links the row to the downloaded file; SIZE comes
        // from File.length, which is 0 if the file doesn't exist.
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        localContentValues.put(MediaStore.Video.Media.DURATION, duration);

        return localContentValues;
    }

    /**
     * Reads the duration in milliseconds by preparing a MediaPlayer synchronously on the calling
     * thread. Each call uses a new player and releases it.
     */
    private long getMediaTimeLength(String data) {
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        long TimeLength = 0;
        try {
            // If setDataSource or prepare throws IOException, the error is only printed and
            // the duration stays 0.
            mediaPlayer.setDataSource(data);
            mediaPlayer.prepare();
            // getDuration returns int milliseconds, widened here to long.
            TimeLength = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally frees the native player even when prepare fails.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return TimeLength;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_xy_video_play;
    }

    /**
     * A second playback route through SuperPlayerView; it returns early on an empty path and hides
     * the replay icon when the controller window exists.
     */
    private void setViewUrl() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = mVideoPath;//视频链接
        mSuperPlayerView.playWithModel(model);

        TCControllerWindow mControllerWindow;
        mControllerWindow = mSuperPlayerView.getControllerWindow();
        if (mControllerWindow != null) {
            mControllerWindow.mIvReplay.setVisibility(View.GONE);
        }

        // Only onEndPlay acts; the other callbacks are left empty.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
            }

            @Override
            public void onStopFullScreenPlay() {
            }

            @Override
            public void onClickFloatCloseBtn() {
            }

            @Override
            public void onClickSmallReturnBtn() {
            }

            @Override
            public void onStartFloatWindowPlay() {
            }


            @Override
            public void onPlayedTime(int success, int index) {
            }

            @Override
            public void onEndPlay(int code) {
                // When onEndPlay reports code 4, the view is paused and then resumed.
                if (code == 4) {
                    mSuperPlayerView.onPause();
                    mSuperPlayerView.onResume();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The pause helper runs before super.onPause, and onResume calls its helper after
        // super.onResume, so the player is nested inside the activity's resumed state.
        MyJzvdStd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyJzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // The null check and the nulling afterwards mean this teardown runs at most once.
        if (mSuperPlayerView != null) {
            mSuperPlayerView.resetPlayer();
            mSuperPlayerView.release();
            mSuperPlayerView = null;
        }
        try {
            if (mJzvdStd != null) {
                // If the view has a media interface, it is released; otherwise the static pause
                // helper runs instead. Exceptions are only printed, so super.onDestroy is always
                // reached.
                JZMediaInterface mJZMediaInterface = mJzvdStd.mediaInterface;
                if (mJZMediaInterface != null) {
                    mJZMediaInterface.release();
                } else {
                    MyJzvdStd.goOnPlayOnPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
