/*
 * Submits a new name for an invite entry. indexNo and answerName are wrapped in a
 * ChangeInviteNameInfoRequest, AskManager builds the call and NetWorks sends it. The view then
 * receives either an ApiException or a ChangeInviteNameInfoResponse, which carries only
 * BaseResponse's fields.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IChangeInviteNameInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.ChangeInviteNameInfoRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.ChangeInviteNameInfoResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class ChangeInviteNameInfoPresenter extends BasePresenter<IChangeInviteNameInfoView>
{
    public ChangeInviteNameInfoPresenter(IChangeInviteNameInfoView iChangeInviteNameInfoView) {
        super(iChangeInviteNameInfoView);
    }

    /**
     * Every call builds and subscribes a fresh request, so repeated calls each produce their own
     * start and reply callbacks.
     */
    public void changeInviteNameInfo(String indexNo,String answerName) {
        mView.get().onChangeInviteNameInfoStart();
        final ChangeInviteNameInfoRequest changeInviteNameInfoRequest = new ChangeInviteNameInfoRequest(indexNo,answerName);

        Observable<Result<ChangeInviteNameInfoResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.changeInviteNameInfo(changeInviteNameInfoRequest));

        MvpSafetyObserver<Result<ChangeInviteNameInfoResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<ChangeInviteNameInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ChangeInviteNameInfoResponse> result) {
                // Only BaseResponse's fields reach the view, since the response type adds none;
                // body() is null on a non-2xx reply.
                mView.get().onChangeInviteNameInfoReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onChangeInviteNameInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        // Start fires before this subscription, so it always leads the reply.
        observable.subscribe(mvpSafetyObserver);
    }

}
