/*
 * Loads the follow list for an author's phone number and reports to IMyFollowView. It signals
 * start, builds a MyFollowRequest, sends it through InfoManager.myFollow and
 * NetWorks.commonSendRequest, and forwards either the response body or the ApiException.
 */
package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.model.request.MyFollowRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class MyFollowPresenter extends BasePresenter<IMyFollowView> {
    public MyFollowPresenter(IMyFollowView mView) {
        super(mView);
    }

    /**
     * authorTel is passed through as given; nothing here checks it for null or empty.
     */
    public void myFollow(Context mContext,String authorTel){
        mView.get().onMyFollowStart();
        MyFollowRequest request = new MyFollowRequest(mContext,authorTel);
        NetWorks.getInstance().commonSendRequest(InfoManager.myFollow(request))
                .subscribe(new MvpSafetyObserver<Result<MyFollowResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<MyFollowResponse> value) {
                        // body() is null for a non-successful Retrofit response, and the view
                        // receives that null.
                        mView.get().onMyFollowReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onMyFollowError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
