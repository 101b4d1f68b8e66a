/*
 * Reports a share of a resource to the server and relays the outcome to an IShareView.
 * requestChangeShareCount calls onShareStart, builds a ShareRequest from id and type, sends
 * XyManager.share's observable through NetWorks.commonSendRequest and subscribes with an
 * MvpSafetyObserver bound to the view. The view receives the ShareResponse body or the
 * ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IShareView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ShareRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShareResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 分享类型计数
 */
public class SharePresenter extends BasePresenter<IShareView> {

    public SharePresenter(IShareView view) {
        super(view);
    }

    /**
     * Unlike the other presenters this method takes no Context, because the ShareRequest
     * constructor has no Context parameter.
     */
    public void requestChangeShareCount(String id, String type) {

        mView.get().onShareStart();

        ShareRequest request = new ShareRequest(id, type);

        NetWorks.getInstance().commonSendRequest(XyManager.share(request))
                .subscribe(new MvpSafetyObserver<Result<ShareResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ShareResponse> Response) {
                        mView.get().onShareReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onShareError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
