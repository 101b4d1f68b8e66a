/*
 * View callbacks for an author's shows request; unlike the ApiException-based views in this
 * package, its error hook accepts any Throwable.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.AuthorShowsResponse;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 作者的展播
 */
public interface IAuthorShowsView extends IAddPresenterView {
    public void onAuthorShowStart();

    public void onAuthorShowReturn(AuthorShowsResponse response);

    public void onAuthorShowError(Throwable e);
}
