/*
 * Callbacks a view implements for a collect request: it is told when the request begins, then
 * handed the CollectResponse or the ApiException that ended it.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @ProjectName: xiaoshixue
 * @ClassName: ICollectView
 */
public interface ICollectView extends IAddPresenterView {

    public void onCollectStart();
    public void onCollectReturn(CollectResponse response);
    public void onCollectError(ApiException e);
}
