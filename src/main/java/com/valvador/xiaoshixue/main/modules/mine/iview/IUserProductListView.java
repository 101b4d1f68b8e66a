/*
 * Callbacks for loading the user's product list, giving a start notice and then the
 * UserProductListResponse on success or the ApiException raised on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.UserProductListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 用户产品列表
 */
public interface IUserProductListView extends IAddPresenterView {
    public void onUserProductListStart();

    public void onUserProductListReturned(UserProductListResponse response);

    public void onUserProductListError(ApiException e);

}
