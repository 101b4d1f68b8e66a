/*
 * View callbacks for loading collected items: a start notice, the GetCollectionResponse when the
 * call succeeds, and an ApiException when it fails.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.GetCollectionResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetCollectionView extends IAddPresenterView {
    public void onGetCollectionStart();

    public void onGetCollectionReturned(GetCollectionResponse response);

    public void onGetCollectionError(ApiException e);
}
