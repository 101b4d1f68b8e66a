/*
 * Callbacks for an author resource request: the implementer is told when it starts, then receives
 * the AuthorResourceResponse on success or the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAuthorResourceView extends IAddPresenterView {
    public void onAuthorResourceStart();

    public void onAuthorResourceReturn(AuthorResourceResponse response);

    public void onAuthorResourceError(ApiException e);
}
