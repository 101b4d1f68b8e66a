/*
 * Searches organisations by name, one page at a time, for a view. queryAllOrg fires the start
 * hook, packs the context, name, page and pageSize into a request, gets its Observable from
 * MineManager and subscribes through the common NetWorks pipeline. The body reaches
 * onQueryAllOrgReturned and an ApiException reaches onQueryAllOrgError, both via mView.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.IQueryAllOrgView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.QueryAllOrgResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.QueryAllOrgRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class QueryAllOrgPresenter extends BasePresenter<IQueryAllOrgView> {
    public QueryAllOrgPresenter(IQueryAllOrgView view) {
        super(view);
    }

    public void queryAllOrg(Context context,String name,int page, int pageSize) {
        this.mView.get().onQueryAllOrgStart();
        // name is passed through as given, so handling of a null or empty name is left to the
        // request class and the server.
        QueryAllOrgRequest queryAllOrgRequest = new QueryAllOrgRequest(context,name,page,pageSize);

        Observable<Result<QueryAllOrgResponse>> observable = MineManager.queryAllOrg(queryAllOrgRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<QueryAllOrgResponse>>(this.mView) {
            @Override
            protected void onSuccess(Result<QueryAllOrgResponse> t) {
                QueryAllOrgResponse queryAllOrgResponse = t.response().body();
                // Each call subscribes afresh, so two quick searches can both report here, in
                // whatever order their responses arrive.
                QueryAllOrgPresenter.this.mView.get().onQueryAllOrgReturned(queryAllOrgResponse);
            }

            @Override
            public void onError(ApiException e) {
                QueryAllOrgPresenter.this.mView.get().onQueryAllOrgError(e);
            }

            @Override
            protected void onDone() {

            }


        });
    }
}
