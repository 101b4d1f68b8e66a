/*
 * View callbacks for an author info request: a start notice, delivery of the AuthorInfoResponse
 * through onAuthorInfReturn, and delivery of an ApiException on error.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.AuthorInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAuthorInfoView extends IAddPresenterView {
    public void onAuthorInfStart();

    public void onAuthorInfReturn(AuthorInfoResponse response);

    public void onAuthorInfError(ApiException e);
}
