/*
 * Callbacks a view implements to track the release-permission check: its start, the returned
 * HasReleaseResponse, or a failing ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.Iview;

import com.valvador.xiaoshixue.main.modules.circle.model.response.HasReleaseResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IHasReleaseView
        extends IAddPresenterView
{
    void onHasReleaseStart();

    void onHasReleaseReturned(HasReleaseResponse response);

    void onHasReleaseError(ApiException e);
}
