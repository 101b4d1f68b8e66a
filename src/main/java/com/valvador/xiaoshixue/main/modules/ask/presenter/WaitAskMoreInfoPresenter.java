/*
 * Fetches one page from AskManager.getWaitAskInfo for an IWaitAskMoreInfoView, using the same
 * request and endpoint as WaitAskMeInfoPresenter. requestWaitAskMoreInfo signals the start and
 * then subscribes through NetWorks. The body goes to onWaitAskMoreInfoReturned and an ApiException
 * goes to onWaitAskMoreInfoError. Using a separate presenter lets a screen route these results to
 * different callbacks.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IWaitAskMoreInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.WaitAskRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class WaitAskMoreInfoPresenter extends BasePresenter<IWaitAskMoreInfoView> {


    public WaitAskMoreInfoPresenter(IWaitAskMoreInfoView view) {
        super(view);
    }


    public void requestWaitAskMoreInfo(int pageIndex, int pageSize) {
        mView.get().onWaitAskMoreInfoStart();
        WaitAskRequest request = new WaitAskRequest(pageIndex, pageSize);
        NetWorks.getInstance().commonSendRequest(AskManager.getWaitAskInfo(request)).subscribe(new MvpSafetyObserver<Result<WaitAskResponse>>
                (mView) {
            @Override
            protected void onSuccess(Result<WaitAskResponse> response) {
                // Response.body() is null for a non-2xx reply, so the view must accept a null
                // page.
                mView.get().onWaitAskMoreInfoReturned(response.response().body());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onWaitAskMoreInfoError(ex);
            }

            @Override
            protected void onDone() {
            }
        });
    }
}
