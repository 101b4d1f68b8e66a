package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IInfoView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.valvador.xiaoshixue.video_play.model.request.InfoAlbumTypeRequest;
import com.valvador.xiaoshixue.video_play.model.request.InfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches content details through three info overloads that differ only in the request they build.
 * All three signal onInfoStart, send through InfoManager.info and NetWorks.commonSendRequest, and
 * report through the same onInfoReturned and onInfoError callbacks. Because the callbacks are
 * shared, the view cannot tell which overload produced a result. No call is cancelled here, so
 * overlapping calls each deliver their own result in turn.
 */
public class InfoPresenter extends BasePresenter<IInfoView> {


    public InfoPresenter(IInfoView mView) {
        super(mView);
    }

    /**
     * Builds an InfoRequest whose albumId stays null, for lookups that need only the id and type.
     */
    public void info(Context mContext, String id, String type) {
        mView.get().onInfoStart();
        InfoRequest request = new InfoRequest(mContext, id, type);
        NetWorks.getInstance().commonSendRequest(InfoManager.info(request))
                .subscribe(new MvpSafetyObserver<Result<InfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<InfoResponse> value) {
                        // A non-successful Retrofit response yields a null body(), which reaches
                        // the view unchanged.
                        mView.get().onInfoReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Same as the three-argument form, except that albumId is also set on the InfoRequest.
     */
    public void info(Context mContext, String id, String type, String albumId) {
        mView.get().onInfoStart();
        InfoRequest request = new InfoRequest(mContext, id, type, albumId);
        NetWorks.getInstance().commonSendRequest(InfoManager.info(request))
                .subscribe(new MvpSafetyObserver<Result<InfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<InfoResponse> value) {
                        mView.get().onInfoReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Switches to InfoAlbumTypeRequest so the album type is sent as well; the same
     * InfoManager.info entry point accepts it.
     */
    public void info(Context mContext, String id, String type, String albumType, String albumId) {
        mView.get().onInfoStart();
        InfoAlbumTypeRequest request = new InfoAlbumTypeRequest(mContext, id, type, albumType, albumId);
        NetWorks.getInstance().commonSendRequest(InfoManager.info(request))
                .subscribe(new MvpSafetyObserver<Result<InfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<InfoResponse> value) {
                        // The result is the same InfoResponse type as in the other overloads, so
                        // the view handles every album variant in one callback.
                        mView.get().onInfoReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
