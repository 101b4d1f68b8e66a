/*
 * Drives the actions of a live room for its view: pushing or pulling the stream, following a
 * teacher, muting a user or the whole room, removing a user, liking, closing and reading the watch
 * count. Most requests read the roomId set through setRoomId at the time the call is made, so it
 * must be set first. Each call goes through LiveManager and NetWorks, and then a single view
 * callback whose error argument is null on success and holds a message on failure. Calls are
 * independent and can be in flight together.
 */
package com.valvador.xiaoshixue.main.modules.live.presenter;

import com.valvador.xiaoshixue.main.modules.live.iview.ILiveView;
import com.valvador.xiaoshixue.main.modules.live.manager.LiveManager;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.StarResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.WatchCountResponse;
import com.ixtaro.lib_base.net.BaseResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class LivePresenter extends BasePresenter<ILiveView> {
    /**
     * Shared by every room-scoped request; toFollow is the only request here that does not read
     * it.
     */
    private String roomId;

    public LivePresenter(ILiveView view) {
        super(view);
    }

    /**
     * Requests push-stream details for the current room and reports a RoomBean to the view.
     */
    public void pushStream() {
        NetWorks.getInstance().commonSendRequest(LiveManager.pushStream(roomId))
                .subscribe(new MvpSafetyObserver<Result<LiveResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<LiveResponse> response) {
                        LiveResponse liveResponse = response.response().body();
                        if (liveResponse != null) {
                            RoomBean data = liveResponse.getData();
                            // A body whose data is null still counts as an error. For example,
                            // body with data gives (data, null), while body with null data gives
                            // (null, fixed error text).
                            mView.get().onPushStreamReturn(data, data != null ? null : "数据请求出错");
                        } else {
                            // A null body yields the same fixed error text, so the view cannot
                            // tell these two failure cases apart.
                            mView.get().onPushStreamReturn(null, "数据请求出错");
                        }

                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPushStreamReturn(null, e.getDisplayMessage());
                    }

                });
    }

    /**
     * Same flow as pushStream, but it asks for pull-stream details and reports through
     * onPullStreamReturn.
     */
    public void pullStream() {
        NetWorks.getInstance().commonSendRequest(LiveManager.pullStream(roomId))
                .subscribe(new MvpSafetyObserver<Result<LiveResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<LiveResponse> response) {
                        LiveResponse liveResponse = response.response().body();
                        if (liveResponse != null) {
                            RoomBean data = liveResponse.getData();
                            mView.get().onPullStreamReturn(data, data != null ? null : "数据请求出错");
                        } else {
                            mView.get().onPullStreamReturn(null, "数据请求出错");
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onPullStreamReturn(null, e.getDisplayMessage());
                    }

                });
    }

    /**
     * hasChecked is not sent to the server; it is only echoed back so the view knows which toggle
     * state the reply belongs to.
     */
    public void toFollow(boolean hasChecked, String teacherId) {
        NetWorks.getInstance().commonSendRequest(LiveManager.toFollow(teacherId))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        // Success is reported whatever the body holds.
                        mView.get().onToFollowReturn(hasChecked, null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onToFollowReturn(hasChecked, e.getDisplayMessage());
                    }

                });
    }

    /**
     * banId is the user to mute and forbidType (1100/1101/1102) the length, sent with the current
     * roomId.
     */
    public void forbidUser(String forbidType, String banId) {
        // The method takes forbidType before banId, but LiveManager receives roomId, banId and
        // then forbidType, so keep this order if either signature changes.
        NetWorks.getInstance().commonSendRequest(LiveManager.forbidUser(roomId, banId, forbidType))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        mView.get().onForbidUserReturn(null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onForbidUserReturn(e.getDisplayMessage());
                    }

                });
    }

    /**
     * Applies a room-wide restriction of the given type to the current room.
     */
    public void forbidRoom(String type) {
        NetWorks.getInstance().commonSendRequest(LiveManager.forbidRoom(roomId, type))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        mView.get().onForbidRoomReturn(null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onForbidRoomReturn(e.getDisplayMessage());
                    }

                });
    }

    /**
     * Removes the user banId from the current room.
     */
    public void forceUserExit(String banId) {
        NetWorks.getInstance().commonSendRequest(LiveManager.forceUserExit(roomId, banId))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        mView.get().onForceUserExitReturn(null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onForceUserExitReturn(e.getDisplayMessage());
                    }

                });
    }

    /**
     * The fixed "live" argument goes along with roomId on every thumb request.
     */
    public void toThumb() {
        NetWorks.getInstance().commonSendRequest(LiveManager.toThumb(roomId, "live"))
                .subscribe(new MvpSafetyObserver<Result<StarResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<StarResponse> response) {
                        StarResponse baseResponse = response.response().body();
                        if (baseResponse != null && baseResponse.getData() != null) {
                            // Reports the server's star state, so the view shows what the server
                            // returned rather than flipping its own state.
                            mView.get().onToThumbReturn(baseResponse.getData().isStar(), null);
                        } else {
                            // A missing body or data gives false and an error, so the view should
                            // not treat false alone as "not starred".
                            mView.get().onToThumbReturn(false, "数据请求出错");
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onToThumbReturn(false, e.getDisplayMessage());
                    }

                });
    }

    /**
     * Same request and reporting as LiveClosePresenter.liveClose, using this presenter's roomId.
     */
    public void liveClose(String liveId) {
        NetWorks.getInstance().commonSendRequest(LiveManager.liveClose(roomId, liveId))
                .subscribe(new MvpSafetyObserver<Result<BaseResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<BaseResponse> response) {
                        BaseResponse baseResponse = response.response().body();
                        mView.get().onLiveCloseReturn(null);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onLiveCloseReturn(e.getDisplayMessage());
                    }

                });
    }

    /**
     * Reads the watch count for the current room.
     */
    public void liveWatchCount() {
        NetWorks.getInstance().commonSendRequest(LiveManager.liveWatchCount(roomId))
                .subscribe(new MvpSafetyObserver<Result<WatchCountResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<WatchCountResponse> response) {
                        WatchCountResponse watchCountResponse = response.response().body();
                        if (watchCountResponse != null) {
                            // Only the body is null-checked, so the view can get null data
                            // together with a null error.
                            mView.get().onWatchCountReturn(watchCountResponse.getData(), null);
                        } else {
                            mView.get().onWatchCountReturn(null, "数据请求出错");
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onWatchCountReturn(null, e.getDisplayMessage());
                    }

                });
    }

    /**
     * Only affects requests made after this call; requests already sent keep the roomId they read.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
