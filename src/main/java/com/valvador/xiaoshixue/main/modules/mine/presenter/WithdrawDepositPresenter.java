/*
 * Submits a withdrawal to a bank card on behalf of a view. withdrawDeposit signals the view,
 * builds a request from the payee name, account, amount, bank name, card number and mobile, lets
 * MineManager produce an Observable, and subscribes through the common NetWorks pipeline. mView
 * gets the response body in onWithdrawDepositReturn or an ApiException in onWithdrawDepositError.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IWithdrawDepositView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.WithdrawDepositResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.WithdrawDepositRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class WithdrawDepositPresenter extends BasePresenter<IWithdrawDepositView> {
    public WithdrawDepositPresenter(IWithdrawDepositView view) {
        super(view);
    }

    public void withdrawDeposit(Context context,String name,String account,double amount,String bankName,String bankCardNo,String mobile) {

        this.mView.get().onWithdrawDepositStart();

        // amount is a double, and every field passes through unvalidated, so range and format
        // checks belong to the caller or the server.
        WithdrawDepositRequest withdrawDepositRequest = new WithdrawDepositRequest(context,name,account,amount,bankName,bankCardNo,mobile);


        Observable<Result<WithdrawDepositResponse>> observable = MineManager.withdrawDeposit(withdrawDepositRequest);

        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<WithdrawDepositResponse>>(this.mView) {

            @Override
            protected void onSuccess(Result<WithdrawDepositResponse> t) {
                WithdrawDepositResponse withdrawDepositResponse = t.response().body();
                // Every call submits a new request; nothing here blocks a repeat call while one is
                // still in flight.
                WithdrawDepositPresenter.this.mView.get().onWithdrawDepositReturn(withdrawDepositResponse);

            }

            @Override
            public void onError(ApiException e) {
                WithdrawDepositPresenter.this.mView.get().onWithdrawDepositError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }


}
