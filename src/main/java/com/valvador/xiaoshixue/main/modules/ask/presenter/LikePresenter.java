/*
 * Sends a like action for a resource to a view of the circle module's IStarsView type. The
 * context, type id and resource type go into a StarsRequest, AskManager.setLike builds the call,
 * and NetWorks sends it. The StarsResponse or an ApiException is then passed to the view.
 */
package com.valvador.xiaoshixue.main.modules.ask.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.ask.manager.AskManager;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.request.StarsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class LikePresenter extends BasePresenter<IStarsView>
{
    public LikePresenter(IStarsView iStarsView) {
        super(iStarsView);
    }
    /**
     * The same kind of request is sent on every call; nothing here tracks whether the resource is
     * currently liked.
     */
    public void likeOrCancelLike(Context context,String type_id, String resource_type) {
        mView.get().onStarsStart();
        final StarsRequest convertRequest = new StarsRequest(context,type_id,resource_type);
        Observable<Result<StarsResponse>> observable = NetWorks.getInstance().commonSendRequest(AskManager.setLike(convertRequest));
        MvpSafetyObserver<Result<StarsResponse>> mvpSafetyObserver = new MvpSafetyObserver<Result<StarsResponse>>(mView) {
            // onStarsReturned gets the body as parsed, which is null for a non-2xx reply.
            @Override
            protected void onSuccess(Result<StarsResponse> result) {
                //回调并告诉view已经拿到网络数据了
                mView.get().onStarsReturned(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onStarsError(e);
            }

            @Override
            protected void onDone() {

            }
        };

        // Start was signalled before this subscription, so it precedes the reply.
        observable.subscribe(mvpSafetyObserver);

    }


}
