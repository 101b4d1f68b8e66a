/*
 * View callbacks for the account detail request: a start hook, a delivery hook that receives the
 * AccountDetailResponse, and a failure hook that receives an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.AccountDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 账户详情页
 */
public interface IAccountDetailView extends IAddPresenterView {

    public void onAccountDetailStart();

    public void onAccountDetailReturned(AccountDetailResponse response);

    public void onAccountDetailError(ApiException e);

}
