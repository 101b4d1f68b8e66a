/*
 * Callbacks a view implements for the access-column request: a start notice, the
 * AccessColumnResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.AccessColumnResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAccessColumnView extends IAddPresenterView {

    void onAccessColumnStart();

    void onAccessColumnReturned(AccessColumnResponse response);

    void onAccessColumnError(ApiException e);
}
