/*
 * Fetches mobile query info for the current user and reports it to a view. mobileQueryInfo calls
 * the view's start hook, makes a context-only request, lets MineManager map it to an Observable,
 * and subscribes through the shared NetWorks pipeline. Results come back through mView: the body
 * to onMobileQueryInfoReturned, and failures as an ApiException to onMobileQueryInfoError.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IMobileQueryInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.MobileQueryInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.MobileQueryInfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class MobileQueryInfoPresenter extends BasePresenter<IMobileQueryInfoView> {
    public MobileQueryInfoPresenter(IMobileQueryInfoView view) {
        super(view);
    }

    public void mobileQueryInfo(Context context) {

        // mView.get() is dereferenced before any network work, so a view must already be attached
        // when this method runs.
        this.mView.get().onMobileQueryInfoStart();

        MobileQueryInfoRequest mobileQueryInfoRequest = new MobileQueryInfoRequest(context);


        Observable<Result<MobileQueryInfoResponse>> observable = MineManager.mobileQueryInfo(mobileQueryInfoRequest);

        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<MobileQueryInfoResponse>>(this.mView) {

            @Override
            protected void onSuccess(Result<MobileQueryInfoResponse> t) {
                // The Retrofit body is handed over unchecked; it is null when the HTTP status is
                // not 2xx.
                MobileQueryInfoResponse mobileQueryInfoResponse = t.response().body();
                MobileQueryInfoPresenter.this.mView.get().onMobileQueryInfoReturned(mobileQueryInfoResponse);

            }

            @Override
            public void onError(ApiException e) {
                MobileQueryInfoPresenter.this.mView.get().onMobileQueryInfoError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }


}
