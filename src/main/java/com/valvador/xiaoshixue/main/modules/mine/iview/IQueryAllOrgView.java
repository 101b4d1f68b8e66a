/*
 * Callbacks for a request listing all organizations, announcing its start and then delivering the
 * QueryAllOrgResponse or an ApiException describing why it failed.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.QueryAllOrgResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @描述 所有机构接口
 */
public interface IQueryAllOrgView extends IAddPresenterView {
    public void onQueryAllOrgStart();

    public void onQueryAllOrgReturned(QueryAllOrgResponse response);

    public void onQueryAllOrgError(ApiException e);

}
