/*
 * Callbacks a view implements to track a module list request: its start, the returned
 * CommonXyListResponse, or a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IModuleView
        extends IAddPresenterView
{
    void onModuleStart();

    void onModuleReturned(CommonXyListResponse response);

    void onModuleError(ApiException e);
}
