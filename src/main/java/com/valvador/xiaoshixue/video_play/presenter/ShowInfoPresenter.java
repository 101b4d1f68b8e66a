/*
 * Fetches show-type details and reports to IShowInfoView. It builds an InfoRequest from id and
 * type, leaving albumId null, and sends it through InfoManager.showInfo rather than info. The
 * result arrives as a ShowInfoResponse, and either the body or the ApiException is forwarded.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IShowInfoView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.ShowInfoResponse;
import com.valvador.xiaoshixue.video_play.model.request.InfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class ShowInfoPresenter extends BasePresenter<IShowInfoView> {
    public ShowInfoPresenter(IShowInfoView mView) {
        super(mView);
    }

    /**
     * Uses the same InfoRequest as InfoPresenter, but the result goes to a different endpoint and
     * response type.
     */
    public void info(Context mContext, String id, String type) {
        mView.get().onShowInfoStart();
        InfoRequest request = new InfoRequest(mContext, id, type);
        NetWorks.getInstance().commonSendRequest(InfoManager.showInfo(request))
                .subscribe(new MvpSafetyObserver<Result<ShowInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ShowInfoResponse> value) {
                        // For a non-successful Retrofit response body() is null, and that null
                        // reaches the view unchanged.
                        mView.get().onShowInfoReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onShowInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
