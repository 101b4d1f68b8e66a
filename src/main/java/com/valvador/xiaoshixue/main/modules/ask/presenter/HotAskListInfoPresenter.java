/*
 * Fetches a page of hot asks of a given type. The type, page number and page size go into a
 * HotAskRequest, AskManager turns it into the call, and NetWorks sends it. The view then gets the
 * parsed HotAskResponse or an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import com.valvador.xiaoshixue.main.modules.ask.iview.IHotAskListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.ask.model.request.HotAskRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.response.HotAskResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HotAskListInfoPresenter extends BasePresenter<IHotAskListInfoView> {
    public HotAskListInfoPresenter(IHotAskListInfoView iHotAskListInfoView) {
        super(iHotAskListInfoView);
    }

    /**
     * type, pageNumber and pageSize are passed through without any check or default here.
     */
    public void requestHotAskListInfo(String type, int pageNumber, int pageSize) {
        mView.get().onHotAskListInfoStart();
        final HotAskRequest hotAskRequest = new HotAskRequest(type, pageNumber, pageSize);

        Observable<Result<HotAskResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.getHotAskListInfo(hotAskRequest));

        MvpSafetyObserver<Result<HotAskResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<HotAskResponse>>(mView) {
            // Hands the body on as parsed; body() is null when Retrofit gets a non-2xx status.
            @Override
            protected void onSuccess(Result<HotAskResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onHotAskListInfoReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onHotAskListInfoError(e);
            }

            @Override
            protected void onDone() {

            }
        };
        // Start has already fired, so it leads the reply for this page.
        observable.subscribe(mvpSafetyObserver);

    }

}
