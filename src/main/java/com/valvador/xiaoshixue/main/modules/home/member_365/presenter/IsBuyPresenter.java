/*
 * Asks the server about the purchase state of one item and reports the answer to an IIsBuyView. It
 * sends an IsBuyRequest through NetWorks' commonSendRequest, using the call from HomepageManager,
 * and an MvpSafetyObserver routes the result.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IIsBuyView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.request.IsBuyRequest;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.IsBuyResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class IsBuyPresenter extends BasePresenter<IIsBuyView> {

    public IsBuyPresenter(IIsBuyView view) {
        super(view);
    }

    public void requestIsBuy(String id) {
        // Called before the request is built, so the view can show progress first.
        mView.get().onIsBuyStart();
        IsBuyRequest request = new IsBuyRequest(id);
        NetWorks.getInstance().commonSendRequest(HomepageManager.requestIsBuy(request)).subscribe(new MvpSafetyObserver<Result<IsBuyResponse>>(mView) {
            @Override
            protected void onSuccess(Result<IsBuyResponse> result) {
                // Only the response body from the Retrofit Result reaches the view.
                IsBuyPresenter.this.mView.get().onIsBuyReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                IsBuyPresenter.this.mView.get().onIsBuyError(e);
            }

            // Empty, so no shared completion step runs after the success or error callback.
            @Override
            protected void onDone() {

            }
        });
    }
}
