/*
 * Callbacks a view implements to follow an account info request, getting a start notice, then the
 * AccountInfoResponse on success or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.AccountInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 账户信息
 */
public interface IAccountInfoView extends IAddPresenterView {
    public void onAccountInfoStart();

    public void onAccountInfoReturned(AccountInfoResponse response);

    public void onAccountInfoError(ApiException e);
}
