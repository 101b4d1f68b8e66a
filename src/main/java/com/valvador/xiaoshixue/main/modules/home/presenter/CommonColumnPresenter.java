/*
 * Loads one page of a column's content for an ICommonColumnView. requestCommonColumnData signals
 * the start and builds a CommonColumnRequest from rootColumnId, pageNum and pageSize. It sends the
 * request via HomepageManager.getHomepageCommonColumnData and NetWorks. The body or the
 * ApiException then goes to the view.
 */
package com.valvador.xiaoshixue.main.modules.home.presenter;

import com.valvador.xiaoshixue.main.modules.home.iview.ICommonColumnView;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.model.request.CommonColumnRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CommonColumnPresenter extends BasePresenter<ICommonColumnView> {


    public CommonColumnPresenter(ICommonColumnView view) {
        super(view);
    }

    /**
     * Arguments are forwarded unchecked; a null rootColumnId or a non-positive page value reaches
     * the request as given. Each call creates its own request and subscription.
     */
    public void requestCommonColumnData(String rootColumnId, int pageNum, int pageSize) {
        mView.get().onCommonColumnStart();
        CommonColumnRequest request = new CommonColumnRequest(rootColumnId, pageNum, pageSize);
        NetWorks.getInstance().commonSendRequest(
                HomepageManager.getHomepageCommonColumnData(request)
        ).subscribe(new MvpSafetyObserver<Result<CommonColumnResponse>>(mView) {
            @Override
            protected void onSuccess(Result<CommonColumnResponse> result) {
                // Delivers body() as is, which Retrofit leaves null when the HTTP status was not
                // successful.
                mView.get().onCommonColumnReturned(result.response().body());
            }

            @Override
            protected void onDone() {

            }

            @Override
            public void onError(ApiException e) {
                mView.get().onCommonColumnError(e);
            }
        });

    }
}
