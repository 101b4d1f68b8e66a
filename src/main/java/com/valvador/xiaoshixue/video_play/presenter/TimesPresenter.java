/*
 * Requests the "times" data for one video within an album and sends the outcome to an ITimesView.
 * times() tells the view a request is starting, then builds a TimesRequest from the context and
 * both ids. It sends the request through the shared NetWorks instance and passes either the
 * response body or the ApiException back to the view.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.ITimesView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.valvador.xiaoshixue.video_play.model.request.TimesRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class TimesPresenter extends BasePresenter<ITimesView> {

    public TimesPresenter(ITimesView mView) {
        super(mView);
    }

    public void times(Context context, String videoId, String albumId) {
        // The start callback runs before the request is even built, so the view can show its
        // loading state first.
        mView.get().onTimesStart();
        TimesRequest timesRequest = new TimesRequest(context, videoId, albumId);
        NetWorks.getInstance().commonSendRequest(InfoManager.times(timesRequest))
                .subscribe(new MvpSafetyObserver<Result<TimesResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<TimesResponse> result) {
                        // The body of the wrapped Retrofit response is handed to the view without
                        // any checks or changes.
                        TimesPresenter.this.mView.get().onTimesReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        TimesPresenter.this.mView.get().onTimesError(e);
                    }

                    // This is left empty, so the view gets no separate completion call; any
                    // loading state must be cleared in its returned or error handler.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
