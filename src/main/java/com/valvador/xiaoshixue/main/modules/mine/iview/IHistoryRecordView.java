/*
 * Callbacks for loading history records; the implementer hears when loading begins, then receives
 * the HistoryRecordResponse or, on failure, an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.HistoryRecordResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 历史记录
 */
public interface IHistoryRecordView extends IAddPresenterView {
    public void onHistoryRecordStart();

    public void onHistoryRecordReturn(HistoryRecordResponse response);

    public void onHistoryRecordError(ApiException e);
}
