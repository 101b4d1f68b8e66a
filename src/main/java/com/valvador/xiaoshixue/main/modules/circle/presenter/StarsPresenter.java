/*
 * Likes or unlikes a resource for an IStarsView. likeOrNotLike calls onStarsStart, builds a
 * StarsRequest from type and resourceId, sends XyManager.stars's PUT observable through
 * NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver bound to the view. The view
 * receives the StarsResponse body or the ApiException.
 */
package com.valvador.xiaoshixue.main.modules.circle.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.manager.XyManager;
import com.valvador.xiaoshixue.main.modules.circle.model.request.StarsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 点赞 和取消点赞
 */
public class StarsPresenter extends BasePresenter<IStarsView> {

    public StarsPresenter(IStarsView view) {
        super(view);
    }

    public void likeOrNotLike(Context context, String type, String resourceId) {

        mView.get().onStarsStart();

        // No like or unlike flag is sent; the view reads the outcome from the response's isStar
        // field together with the star value.
        StarsRequest request = new StarsRequest(context, type, resourceId);

        NetWorks.getInstance().commonSendRequest(XyManager.stars(request))
                .subscribe(new MvpSafetyObserver<Result<StarsResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<StarsResponse> Response) {
                        mView.get().onStarsReturned(Response.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onStarsError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
