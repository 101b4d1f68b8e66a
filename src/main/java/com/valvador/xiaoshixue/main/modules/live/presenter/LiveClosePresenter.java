/*
 * Ends a live session on the server and reports the outcome to the view. setRoomId must be called
 * before liveClose, because the request reads roomId at the moment it is sent. The view receives a
 * single nullable message: null on success, or the exception's display text on failure.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.ILiveCloseView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.ixtaro.lib_base.net.BaseResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class LiveClosePresenter extends BasePresenter<ILiveCloseView> {
    /**
     * Stays null until setRoomId is called, and a null value is sent with the request as is.
     */
    private String roomId;

    public LiveClosePresenter(ILiveCloseView view) {
        super(view);
    }

    public void liveClose(String liveId) {
        NetWorks.getInstance().commonSendRequest(LiveManager.liveClose(roomId, liveId))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        // A null message signals success; the response body is not inspected.
                        mView.get().onLiveCloseReturn(null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // A non-null display message is how the view tells failure apart from
                        // success.
                        mView.get().onLiveCloseReturn(e.getDisplayMessage());
                    }

                });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
