/*
 * Callbacks for a balance withdrawal request: a hook when it starts, the WithdrawDepositResponse
 * on success, and an ApiException carrying the failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.WithdrawDepositResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 余额提现
 */
public interface IWithdrawDepositView extends IAddPresenterView {
    public void onWithdrawDepositStart();

    public void onWithdrawDepositReturn(WithdrawDepositResponse response);

    public void onWithdrawDepositError(ApiException e);
}
