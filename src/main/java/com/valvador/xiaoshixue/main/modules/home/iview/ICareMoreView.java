/*
 * Callbacks a view implements for the care-more request: a start notice, the CareMoreResponse on
 * success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.CareMoreResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICareMoreView extends IAddPresenterView {
    void onCareMoreStart();

    void onCareMoreReturned(CareMoreResponse response);

    void onCareMoreError(ApiException e);
}
