/*
 * Callbacks a view implements for the lesson column tree request: a start notice, the
 * ColumnTreeResponse result, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.ColumnTreeResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILessonColumnTreeView extends IAddPresenterView {
    void onColumnTreeStart();

    void onColumnTreeResult(ColumnTreeResponse response);

    void onColumnTreeError(ApiException e);
}
