/*
 * Callbacks that follow a dictionary type request, marking its start and then delivering the
 * DictTypeResponse on success or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 字典类型接口
 */
public interface IDictTypeView extends IAddPresenterView {
    public void onDictTypeStart();

    public void onDictTypeReturned(DictTypeResponse response);

    public void onDictTypeError(ApiException e);
}
