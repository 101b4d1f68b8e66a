/*
 * Fetches the root columns of the listening-practice section. The start callback runs first, an
 * empty request object is sent through NetWorks, and the observer forwards the response body or
 * the ApiException to the view.
 */
package com.valvador.xiaoshixue.main.modules.listen.presenter;

import com.valvador.xiaoshixue.main.modules.listen.iview.IListenRootColumnInfoView;
import com.valvador.xiaoshixue.main.modules.listen.manager.ListenManager;
import com.valvador.xiaoshixue.main.modules.listen.model.request.ListenRootColumnRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * @description: 音频练习根栏目 数据
 */
public class ListenRootColumnInfoPresenter extends BasePresenter<IListenRootColumnInfoView> {

    public ListenRootColumnInfoPresenter(IListenRootColumnInfoView view) {
        super(view);
    }

    /**
     * 音频练习根栏目 数据
     */
    public void requestListenRootColumnInfo() {
        // Fired before the request so the view can enter its loading state first.
        mView.get().onListenRootColumnInfoStart();
        ListenRootColumnRequest request = new ListenRootColumnRequest();
        NetWorks.getInstance()
                .commonSendRequest(ListenManager.getListenRootColumnInfo(request))
                .subscribe(new MvpSafetyObserver<Result<ListenRootColumnResponse>>(mView) {
                    @Override
                    protected void onDone() {

                    }

                    @Override
                    protected void onSuccess(Result<ListenRootColumnResponse> result) {
                        // The body is forwarded as-is and may be null, so the view has to check
                        // it.
                        mView.get().onListenRootColumnInfoReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onListenRootColumnInfoError(e);
                    }
                });
    }
}
