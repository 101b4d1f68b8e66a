/*
 * Callbacks for the update info request: GetUpdateInfoPresenter calls the start method before
 * sending, then either the returned response or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.home.update.iview;

import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 类功能描述: MVP 版本更新信息获取
 */
public interface IGetUpdateInfoView extends IAddPresenterView {

    void onGetUpdateInfoStart();
    void onGetUpdateInfoReturned(GetUpdateInfoResponse getUpdateInfoResponse);
    void onGetUpdateInfoError(ApiException e);

}
