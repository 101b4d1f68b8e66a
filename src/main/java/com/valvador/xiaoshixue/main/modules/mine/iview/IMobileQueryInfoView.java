/*
 * Callbacks for looking up the phone number bound to the user: a start notice, the
 * MobileQueryInfoResponse on success, and an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.MobileQueryInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/*
 * @描述 查询用户绑定手机号
 */
public interface IMobileQueryInfoView extends IAddPresenterView {
    public void onMobileQueryInfoStart();

    public void onMobileQueryInfoReturned(MobileQueryInfoResponse response);

    public void onMobileQueryInfoError(ApiException e);
}
