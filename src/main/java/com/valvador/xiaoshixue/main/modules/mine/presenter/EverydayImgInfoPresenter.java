/*
 * Requests the everyday image information for an IEverydayImgInfoView. The request takes no
 * arguments: an empty EverydayRequest is handed to MineManager.getEverydayImgInfo, NetWorks sends
 * the resulting call, and the observer reports the body or an ApiException back to the view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import com.valvador.xiaoshixue.main.modules.mine.iview.IEverydayImgInfoView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.EverydayResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.EverydayRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class EverydayImgInfoPresenter extends BasePresenter<IEverydayImgInfoView> {
    public EverydayImgInfoPresenter(IEverydayImgInfoView view)
    {
        super(view);
    }


    public void requestEverydayImgInfo() {
        // Signals the start before the request exists, so the view's loading state precedes any
        // callback.
        mView.get().onEverydayImgInfoStart();
        EverydayRequest everydayRequest = new EverydayRequest();
        NetWorks.getInstance().commonSendRequest(MineManager.getEverydayImgInfo(everydayRequest)).
                subscribe(new MvpSafetyObserver<Result<EverydayResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<EverydayResponse> responseResult) {
                        // The view receives the body as Retrofit returns it; this presenter does
                        // no check on it.
                        mView.get().onEverydayImgInfoReturned(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onEverydayImgInfoError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
