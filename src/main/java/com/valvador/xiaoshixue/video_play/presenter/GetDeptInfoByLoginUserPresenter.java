package com.valvador.xiaoshixue.video_play.presenter;

import android.content.Context;

import com.valvador.xiaoshixue.video_play.iview.IGetDeptInfoByLoginUserView;
import com.valvador.xiaoshixue.video_play.manager.InfoManager;
import com.valvador.xiaoshixue.video_play.model.GetDeptInfoByLoginUserResponse;
import com.valvador.xiaoshixue.video_play.model.request.GetDeptInfoByLoginUserRequest;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * Fetches department info for the logged-in user and reports to IGetDeptInfoByLoginUserView. It
 * signals start, builds a request with no fields of its own, sends it through
 * InfoManager.getDeptInfoByLoginUser and NetWorks.commonSendRequest, and forwards either the body
 * or the ApiException. Only the view reference held by BasePresenter is shared between calls.
 */
public class GetDeptInfoByLoginUserPresenter extends BasePresenter<IGetDeptInfoByLoginUserView> {
    public GetDeptInfoByLoginUserPresenter(IGetDeptInfoByLoginUserView mView) {
        super(mView);
    }

    /**
     * The method takes no parameters beyond Context, because the request itself carries no fields.
     */
    public void getDeptInfoByLoginUserView(Context mContext) {
        mView.get().onGetDeptInfoByLoginUserStart();
        GetDeptInfoByLoginUserRequest request = new GetDeptInfoByLoginUserRequest(mContext);
        NetWorks.getInstance().commonSendRequest(InfoManager.getDeptInfoByLoginUser(request))
                .subscribe(new MvpSafetyObserver<Result<GetDeptInfoByLoginUserResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<GetDeptInfoByLoginUserResponse> value) {
                        // For a non-successful Retrofit response body() is null, so the returned
                        // callback may receive null.
                        mView.get().onGetDeptInfoByLoginUserReturned(value.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onGetDeptInfoByLoginUserError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
