/*
 * Fetches the account information for an IAccountInfoView with a request that takes no arguments.
 * The view is told the load has started, MineManager turns an empty AccountInfoRequest into the
 * call that NetWorks sends, and the observer returns either the body or an ApiException to the
 * view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAccountInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AccountInfoRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AccountInfoPresenter extends BasePresenter<IAccountInfoView> {
    public AccountInfoPresenter(IAccountInfoView view) {
        super(view);
    }

    public void requestAccountInfo() {
        // Called first so the view's loading state is set before the asynchronous reply can
        // arrive.
        mView.get().onAccountInfoStart();
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        NetWorks.getInstance().commonSendRequest(MineManager.getAccountInfo(accountInfoRequest)).
                subscribe(new MvpSafetyObserver<Result<AccountInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AccountInfoResponse> responseResult) {
                        mView.get().onAccountInfoReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAccountInfoError(e);
                    }

                    // Left empty, so the view gets start, returned and error callbacks from this
                    // request and no separate completion signal.
                    @Override
                    protected void onDone() {

                    }
                });
    }
}
