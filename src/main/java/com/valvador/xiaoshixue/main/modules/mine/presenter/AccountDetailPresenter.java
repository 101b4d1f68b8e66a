/*
 * Loads one page of account detail records for an IAccountDetailView. requestAccountDetailList
 * tells the view the load has begun, packs the page arguments into an AccountDetailRequest, lets
 * MineManager build the call and NetWorks send it, then routes the outcome through an anonymous
 * observer back to the same view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import com.valvador.xiaoshixue.main.modules.mine.iview.IAccountDetailView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountDetailResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.AccountDetailRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AccountDetailPresenter extends BasePresenter<IAccountDetailView> {
    public AccountDetailPresenter(IAccountDetailView view) {
        super(view);
    }

    public void requestAccountDetailList(int pageNumber, int pageSize) {
        // Runs on the caller's thread before any request exists, so the view can enter its loading
        // state before either callback below can fire.
        mView.get().onAccountDetailStart();
        // Page values go in exactly as given; this method checks neither range nor sign.
        AccountDetailRequest accountDetailRequest = new AccountDetailRequest(pageNumber, pageSize);
        NetWorks.getInstance().commonSendRequest(MineManager.getAccountDetailList(accountDetailRequest)).
                subscribe(new MvpSafetyObserver<Result<AccountDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AccountDetailResponse> responseResult) {
                        // The view gets the Retrofit body unchanged, so any null or empty-body
                        // handling belongs to the view.
                        mView.get().onAccountDetailReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAccountDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

}
