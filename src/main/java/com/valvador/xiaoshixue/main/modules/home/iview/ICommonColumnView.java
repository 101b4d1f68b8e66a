/*
 * Callbacks a view implements for the common-column request: a start notice, the
 * CommonColumnResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICommonColumnView extends IAddPresenterView {

    void onCommonColumnStart();

    void onCommonColumnReturned(CommonColumnResponse response);

    void onCommonColumnError(ApiException e);
}
