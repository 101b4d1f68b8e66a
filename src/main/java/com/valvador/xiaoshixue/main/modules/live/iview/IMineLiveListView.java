/*
 * One callback that reports a paged RoomBean list.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.ixtaro.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface IMineLiveListView extends IAddPresenterView {
    /**
     * The flags say whether the page came from a refresh and whether the request succeeded, next
     * to the list and an error string.
     */
    void onMineLiveListReturn(boolean isRefresh, boolean result, List<RoomBean> beanList, String error);
}
