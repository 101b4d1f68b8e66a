/*
 * Base activity that hosts two shared floating windows: a live-stream window from the FloatingView
 * singleton and a music window from MusicFloatViewController. onCreate builds a listener bound to
 * this activity. onStart registers that listener and attaches whichever windows are showing, and
 * onStop detaches them, so the windows follow the activity in the foreground. Closing the live
 * window tears down the ZegoSkd engine and reports the close through LiveClosePresenter, whose
 * reply arrives in onLiveCloseReturn.
 */
package com.valvador.xiaoshixue.base;

import android.graphics.Color;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.obdevo.zego.ZegoSkd;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.live.iview.ILiveCloseView;
import com.valvador.xiaoshixue.main.modules.live.presenter.LiveClosePresenter;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingView;
import com.ixtaro.lib_base.ui.statistics.BaseStatisticsActivity;

public abstract class XShiBaseMvpActivity extends BaseStatisticsActivity implements ILiveCloseView {

    private LiveClosePresenter mPresenter;

    private FloatingView.FloatingViewListener mFloatingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSmallWin()){
            if (mPresenter == null){
                mPresenter = new LiveClosePresenter(this);
            }
            // Each activity gets its own listener because a click opens the live page from this
            // activity's context.
            mFloatingListener = new FloatingView.FloatingViewListener() {

                @Override
                public void onFloatingAttach() {
                    ZegoSkd.getInstance().addToContainerView(FloatingView.get().getView().getContainerLayout());
                }

                @Override
                public void onFloatingDetach() {

                }

                @Override
                public void onFloatingClose() {
                    // Clearing the show state here stops later onStart calls from reattaching the
                    // window.
                    ZegoSkd.getInstance().hasSmallWin(false);
                    FloatingView.get().setShowState(false);
                    FloatingView.get().setWebMode(false);
                    ZegoSkd.getInstance().manualDestroyEngine();
                    FloatingView.get().remove();
                    //关播
                    mPresenter.setRoomId(ZegoSkd.getInstance().getRoomId());
                    mPresenter.liveClose("2");

                }

                @Override
                public void onFloatingClick() {
                    // Web mode picks the landscape player, and either player reopens the current
                    // room id.
                    if (FloatingView.get().isWebMode()){
                        LivePullLandscapeActivity.start(getContext(),ZegoSkd.getInstance().getRoomId());
                    }else {
                        LivePullActivity.start(getContext(),ZegoSkd.getInstance().getRoomId());
                    }
                }
            };
            FloatingView.get().setFloatingListener(mFloatingListener);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered again on every start because the FloatingView instance is
        // shared and another activity may have replaced its listener in the meantime.
        if (enableSmallWin() && mFloatingListener != null){
            FloatingView.get().setFloatingListener(mFloatingListener);
        }
        if (enableSmallWin() && FloatingView.get().isShowState()){
            FloatingView.get().setShowIvClose(true);
            FloatingView.get().attach(this);
        }

        if (enableMusicSmallWindow() && MusicFloatViewController.getInstance().isShowSmallWindow()){
            MusicFloatViewController.getInstance().attach(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (enableSmallWin()){
            // Detaching on stop lets the next started activity attach the same view.
            FloatingView.get().detach(XShiBaseMvpActivity.this);
        }

        if (enableMusicSmallWindow()){
            MusicFloatViewController.getInstance().detach(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared only if it is still this activity's, so one set by a newer
        // activity survives.
        if (mFloatingListener != null && FloatingView.get().mFloatingListener == mFloatingListener){
            FloatingView.get().setFloatingListener(null);
        }
        super.onDestroy();
    }


    @Override
    public void onLiveCloseReturn(String s) {
        Logger.d("关闭直播结果：%s,",s);

    }

    public boolean enableMusicSmallWindow(){
        return true;
    }

    /**
     * Both hooks default to true. A subclass that returns false here also gets no presenter,
     * because onCreate skips creating it.
     */
    public boolean enableSmallWin(){
        return true;
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return Color.WHITE;
    }
}
