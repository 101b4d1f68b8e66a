/*
 * One callback that receives the result of closing a room as an error string.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILiveCloseView extends IAddPresenterView {

    void onLiveCloseReturn(String error);
}
