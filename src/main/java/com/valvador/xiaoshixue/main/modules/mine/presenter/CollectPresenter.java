/*
 * Sends a collect request for one item, identified by a user telephone value and a collect id, and
 * reports the outcome to an ICollectView. The public entry point is named authorInfo, but it
 * builds a CollectRequest and calls MineManager.collect; the reply or an ApiException goes back to
 * the view.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.mine.iview.ICollectView;
import com.valvador.xiaoshixue.main.modules.mine.manager.MineManager;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.request.CollectRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class CollectPresenter extends BasePresenter<ICollectView> {
    public CollectPresenter(ICollectView view) {
        super(view);
    }

    public void authorInfo(Context context , String userTel,String collectId) {
        // Start is signalled first, so the view knows a collect call is pending before any reply.
        mView.get().onCollectStart();
        CollectRequest collectRequest = new CollectRequest(context,userTel,collectId);
        NetWorks.getInstance().commonSendRequest(MineManager.collect(collectRequest)).
                subscribe(new MvpSafetyObserver<Result<CollectResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CollectResponse> responseResult) {
                        // The view gets the body unchanged and must decide from it whether the
                        // collect took effect.
                        mView.get().onCollectReturn(responseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onCollectError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
