/*
 * Callbacks for a view checking whether an item is starred: a start hook, a CheckStarResponse hook
 * and an ApiException hook.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.CheckStarResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICheckStarStatus extends IAddPresenterView {
    void onCheckStarStart();

    void onCheckStarReturned(CheckStarResponse response);

    void onCheckStarError(ApiException e);
}
