/*
 * Requests the playlist for one item, either an album or a single audio, and reports to the view.
 * Both overloads fire the start callback, map the item type to the request's "0"/"1" flag, send
 * the request through NetWorks and forward the body or ApiException. The boolean overload also
 * stamps the auto-play and album flags onto the returned data before handing it on.
 */
package com.valvador.xiaoshixue.main.modules.listen.presenter;

import android.text.TextUtils;

import com.valvador.xiaoshixue.main.modules.listen.iview.IPlaylistInfoView;
import com.valvador.xiaoshixue.main.modules.listen.manager.ListenManager;
import com.valvador.xiaoshixue.main.modules.listen.model.request.PlaylistInfoRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * @description: 音频播放列表信息 请求处理
 */
public class PlaylistInfoPresenter extends BasePresenter<IPlaylistInfoView> {

    public PlaylistInfoPresenter(IPlaylistInfoView view) {
        super(view);
    }

    /**
     * 音频播放列表信息 单个item
     * @param idKey item  对象id
     * @param type  item  对象类型  0--专辑   其他值 --- 音频
     * @param pageNum 分页页码，第一页为  1
     */
    public void requestPlaylistInfo(String idKey, String type, String pageNum) {
        mView.get().onPlaylistInfoStart();
        // Only the exact string "0" means album; every other value, including null or "2", becomes
        // "1" (audio). TextUtils.equals accepts null without throwing.
        String good = TextUtils.equals("0", type) ? "0" : "1";
        PlaylistInfoRequest request = new PlaylistInfoRequest(idKey, good, pageNum);
        NetWorks.getInstance()
                .commonSendRequest(ListenManager.getPlaylistInfo(request))
                .subscribe(new MvpSafetyObserver<Result<PlaylistInfoResponse>>(mView) {
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    protected void onSuccess(Result<PlaylistInfoResponse> result) {
                        mView.get().onPlaylistInfoReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPlaylistInfoError(e);
                    }
                });
    }

    /**
     * 音频播放列表信息 单个item
     * @param idKey item  对象id
     * @param isAlbum  item  对象类型 true--专辑 false-- 音频
     * @param pageNum 分页页码，第一页为  1
     * @param isAutoPlay 是否是 自动播放的 item  ，针对于 续播下一个人报告
     */
    public void requestPlaylistInfo(String idKey, boolean isAlbum, String pageNum, boolean isAutoPlay) {
        // Same start-then-request order as the string overload, so the view sees one start per
        // request.
        mView.get().onPlaylistInfoStart();
        // 请求参数 仍 传 good， 不用修改 好的
        String good = isAlbum ? "0" : "1";
        PlaylistInfoRequest request = new PlaylistInfoRequest(idKey, good, pageNum);
        NetWorks.getInstance()
                .commonSendRequest(ListenManager.getPlaylistInfo(request))
                .subscribe(new MvpSafetyObserver<Result<PlaylistInfoResponse>>(mView) {
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    protected void onSuccess(Result<PlaylistInfoResponse> result) {
                        // isAutoPlay and isAlbum are captured by this anonymous observer; method
                        // parameters are effectively final here, so the values are the ones passed
                        // at call time.
                        PlaylistInfoResponse response = result.response().body();
                        // The flags are set only when both body and data exist. Otherwise the
                        // response, possibly null, is still forwarded so the view always gets a
                        // result callback.
                        if (response != null && response.getData() != null) {
                            response.getData().setAutoPlay(isAutoPlay);
                            // setRecommend receives isAlbum, so album requests come back marked as
                            // recommended.
                            response.getData().setRecommend(isAlbum);
                        }
                        mView.get().onPlaylistInfoReturned(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPlaylistInfoError(e);
                    }
                });
    }
}
