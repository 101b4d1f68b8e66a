/*
 * Callbacks for a request that fetches every district, signalling the start and then passing on
 * the GetAllDistrictResponse or an ApiException describing the failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 获取所有地区
 */
public interface IGetAllDistrictView extends IAddPresenterView {
    public void onGetAllDistrictStart();

    public void onGetAllDistrictReturned(GetAllDistrictResponse response);

    public void onGetAllDistrictError(ApiException e);

}
