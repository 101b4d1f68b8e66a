/*
 * Callbacks for live room actions: pushing and pulling a stream, forbidding a user or a room,
 * kicking a user, closing, watch counts, thumbs-up and follow. Each callback passes an error
 * string, plus a result value where the action produces one.
 */
package com.valvador.xiaoshixue.main.modules.live.iview;

import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.main.modules.live.model.WatchCountBean;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILiveView extends IAddPresenterView {

    void onPushStreamReturn(RoomBean bean, String error);

    void onPullStreamReturn(RoomBean bean, String error);

    void onForbidUserReturn(String error);

    void onForbidRoomReturn(String error);

    void onForceUserExitReturn(String error);

    void onLiveCloseReturn(String error);

    void onWatchCountReturn(WatchCountBean bean, String error);

    void onToThumbReturn(boolean isThumb, String error);

    void onToFollowReturn(boolean isFollow, String error);
}
