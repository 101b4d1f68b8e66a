/*
 * Callbacks a view implements to hear about a column detail request: when it starts, when it fails
 * with an ApiException, and when a ColumnResponse comes back.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.iview;

import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IColumnDetailView extends IAddPresenterView {
    void onColumnDetailStart();

    void onColumnDetailError(ApiException exception);

    void onColumnDetailReturned(ColumnResponse columnResponse);
}
