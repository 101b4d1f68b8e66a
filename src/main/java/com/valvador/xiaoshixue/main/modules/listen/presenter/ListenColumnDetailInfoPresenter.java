/*
 * Loads the detail page of one listening-practice column and passes each stage to the view. The
 * start callback fires first, then a request built from the page number, page size and idKey goes
 * out through NetWorks. The observer hands the view either the response body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.listen.presenter;

import com.valvador.xiaoshixue.main.modules.listen.iview.IListenColumnDetailInfoView;
import com.valvador.xiaoshixue.main.modules.listen.manager.ListenManager;
import com.valvador.xiaoshixue.main.modules.listen.model.request.ListenColumnDetailRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * @description: 音频练习所属栏目下所有主题的 栏目详情
 */
public class ListenColumnDetailInfoPresenter extends BasePresenter<IListenColumnDetailInfoView> {

    public ListenColumnDetailInfoPresenter(IListenColumnDetailInfoView view) {
        super(view);
    }

    /**
     * 音频练习所属栏目下所有主题的 栏目详情
     * @param currentPage
     * @param pageSize
     * @param idKey
     */
    public void requestListenColumnDetailInfo(int currentPage, int pageSize, String idKey) {
        // Called on the caller's thread before the request is sent, so the view can show loading
        // before any result can arrive.
        mView.get().onListenColumnDetailInfoStart();
        ListenColumnDetailRequest request = new ListenColumnDetailRequest(currentPage, pageSize, idKey);
        NetWorks.getInstance()
                .commonSendRequest(ListenManager.getListenColumnDetailInfo(request))
                .subscribe(new MvpSafetyObserver<Result<ListenColumnDetailResponse>>(mView) {
                    // Left empty, so hiding any loading state is up to the view's returned and
                    // error callbacks.
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    protected void onSuccess(Result<ListenColumnDetailResponse> result) {
                        // The Retrofit body is passed on unchecked; it can be null for a
                        // non-success HTTP response, and the view must handle that.
                        mView.get().onListenColumnDetailInfoReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onListenColumnDetailInfoError(e);
                    }
                });
    }
}
