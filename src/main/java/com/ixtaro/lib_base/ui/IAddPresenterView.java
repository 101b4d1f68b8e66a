/*
 * View contract that also accepts presenters to attach.
 */
package com.ixtaro.lib_base.ui;

import com.ixtaro.lib_base.presenter.BasePresenter;

public interface IAddPresenterView extends IBaseView {

    void addPresenter(BasePresenter presenter);
}
