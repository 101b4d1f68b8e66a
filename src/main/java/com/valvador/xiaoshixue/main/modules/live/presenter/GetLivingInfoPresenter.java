/*
 * Loads the list of current lives for a view. requestLivingInfo signals the start to the view,
 * sends a LivingRequest through LiveManager and NetWorks, and passes the returned body or the
 * ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.IGetLivingInfoView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.valvador.xiaoshixue.main.modules.live.model.request.LivingRequest;
import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class GetLivingInfoPresenter extends BasePresenter<IGetLivingInfoView> {

    public GetLivingInfoPresenter(IGetLivingInfoView view) {
        super(view);
    }

    public void requestLivingInfo(){
        // This runs before the request is subscribed, so the view's start handler always precedes
        // its result or error handler for the same call.
        mView.get().onGetLivingInfoStart();
        LivingRequest liveNoticeRequest = new LivingRequest(0,Integer.MAX_VALUE);

        NetWorks.getInstance().commonSendRequest(LiveManager.getLivingInfo(liveNoticeRequest))
                .subscribe(new MvpSafetyObserver<Result<LivingResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<LivingResponse> response) {
                        // The body is forwarded without a null check; the view's handler has to
                        // accept null.
                        mView.get().onGetLivingInfoReturned(response.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures go to their own callback carrying the ApiException itself, not
                        // a display string.
                        mView.get().onGetLivingInfoError(e);
                    }
                });

    }
}
