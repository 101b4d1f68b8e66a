/*
 * Asks the server for the user's last cash-out details on behalf of a view. lastCashOutInfo
 * notifies the view, builds a request from the context alone, obtains an Observable from
 * MineManager and subscribes through the common NetWorks send path. The observer, given mView,
 * hands the response body to onLastCashOutInfoReturn or an ApiException to onLastCashOutInfoError.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.ILastCashOutInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.LastCashOutInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.LastCashOutInfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class LastCashOutInfoPresenter extends BasePresenter<ILastCashOutInfoView> {
    public LastCashOutInfoPresenter(ILastCashOutInfoView view) {
        super(view);
    }

    public void lastCashOutInfo(Context context) {

        // Start goes out before subscription, so a view that shows a loader here must clear it in
        // both the return and the error callbacks.
        this.mView.get().onLastCashOutInfoStart();

        LastCashOutInfoRequest lastCashOutInfoRequest = new LastCashOutInfoRequest(context);


        Observable<Result<LastCashOutInfoResponse>> observable = MineManager.lastCashOutInfo(lastCashOutInfoRequest);

        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<LastCashOutInfoResponse>>(this.mView) {

            @Override
            protected void onSuccess(Result<LastCashOutInfoResponse> t) {
                // response() comes from the Retrofit Result wrapper, and the body is forwarded
                // without a null check.
                LastCashOutInfoResponse lastCashOutInfoResponse = t.response().body();
                LastCashOutInfoPresenter.this.mView.get().onLastCashOutInfoReturn(lastCashOutInfoResponse);

            }

            @Override
            public void onError(ApiException e) {
                LastCashOutInfoPresenter.this.mView.get().onLastCashOutInfoError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }


}
