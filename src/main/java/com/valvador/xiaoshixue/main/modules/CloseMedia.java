/*
 * Shuts down floating media. closeAudio hides and removes the music float window, then stops the
 * audio service. closeLiveVideo tears down the live video engine and floating view, then reports
 * the close for the current room through LiveClosePresenter. The class acts as its own
 * ILiveCloseView, but each view callback is empty and getContext returns null, so the presenter's
 * reply, progress and toasts go nowhere.
 */
package com.valvador.xiaoshixue.main.modules;

import android.content.Context;

import com.obdevo.zego.ZegoSkd;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.live.iview.ILiveCloseView;
import com.valvador.xiaoshixue.main.modules.live.presenter.LiveClosePresenter;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingView;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class CloseMedia implements ILiveCloseView {

    public void closeAudio() {
        MusicFloatViewController.getInstance().setShowSmallWindow(false);
        MusicFloatViewController.getInstance().remove();
        AudioPlayService.stopPlayService();
    }

    public void closeLiveVideo() {
        ZegoSkd.getInstance().hasSmallWin(false);
        FloatingView.get().setShowState(false);
        FloatingView.get().setWebMode(false);
        ZegoSkd.getInstance().manualDestroyEngine();
        FloatingView.get().remove();
        // A new presenter is made on each call. The room id is read from ZegoSkd after
        // manualDestroyEngine, so the report relies on ZegoSkd still holding the id after
        // teardown.
        LiveClosePresenter liveClosePresenter = new LiveClosePresenter(this);
        liveClosePresenter.setRoomId(ZegoSkd.getInstance().getRoomId());
        liveClosePresenter.liveClose("2");
    }

    @Override
    public void onLiveCloseReturn(String content) {

    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public Context getContext() {
        // Returns null, so any presenter code that asks this view for a Context receives null.
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean cancelable, String message) {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String toastMsg) {

    }

    @Override
    public void showLongToast(String toastMsg) {

    }

    @Override
    public void close() {

    }
}
