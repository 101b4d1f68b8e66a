/*
 * Runs the host's side of a live room: camera and microphone permissions, publishing through the
 * Zego singleton, chat moderation and closing the room. initData creates the presenter and
 * registers this activity as a room-state, receive and send observer. initView wires the controls,
 * then starts pushStream either at once or after the permission callback. onPushStreamReturn
 * enters the room, publishes the stream and sets mIsPushing. Moderation keeps the chosen message
 * and action in mTargetMsg and mTargetType until the presenter reports back, and only then
 * broadcasts the result to the room.
 */
package com.valvador.xiaoshixue.main.modules.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.obdevo.zego.RecvMsgObserver;
import com.obdevo.zego.RoomStateObserver;
import com.obdevo.zego.SendMsgObserver;
import com.obdevo.zego.ZegoCusMsg;
import com.obdevo.zego.ZegoMsg;
import com.obdevo.zego.ZegoSkd;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.live.adapter.RvImMsgAdapter;
import com.valvador.xiaoshixue.main.modules.live.iview.ILiveView;
import com.valvador.xiaoshixue.main.modules.live.model.LiveEndEvent;
import com.valvador.xiaoshixue.main.modules.live.model.MsgItemBean;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.main.modules.live.model.WatchCountBean;
import com.valvador.xiaoshixue.main.modules.live.presenter.LivePresenter;
import com.valvador.xiaoshixue.main.modules.live.view.ForbidCommentPop;
import com.valvador.xiaoshixue.main.modules.live.view.LiveBeautyPop;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播开播：预览并推流，美颜、切换摄像头、静音，禁言 / 踢出观众，全员禁言，结束直播
 */
public class LivePushActivity extends XShiBaseMvpActivity implements ILiveView, RoomStateObserver, RecvMsgObserver, SendMsgObserver {

    private static final String ROOM_ID = "room_id";
    /**
     * Request code that onRequestPermissionsResult checks before acting.
     */
    private static final int PERMISSION_REQUEST = 1;
    /**
     * Both permissions are required; hasPermissions fails if either one is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private String mRoomId;
    private LivePresenter mPresenter;
    private RvImMsgAdapter mAdapter;
    private FrameLayout mContainer;
    private RecyclerView mRv;
    private TextView mTvTitle, mTvDuration, mTvHot, mTvTip;
    private CheckBox mCbxMic, mCbxForbidRoom;
    /**
     * mIsPushing decides whether back asks for confirmation; mFrontCamera starts true and is
     * flipped by the camera button.
     */
    private boolean mIsPushing, mFrontCamera = true;
    /**
     * Running total of the values passed to onTimerChange; it also drives the periodic watch-count
     * refresh.
     */
    private long mDuration;
    private MsgItemBean mTargetMsg;//正在处理的观众消息（禁言 / 踢出）
    /**
     * Tag of the chosen moderation action; "1200" means remove the user, anything else is passed
     * to forbidUser. It is read later by broadcastToTarget.
     */
    private String mTargetType;

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra(ROOM_ID, roomId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_live_push;
    }

    @Override
    public boolean enableSmallWin() {
        return false;
    }

    @Override
    public boolean enableMusicSmallWindow() {
        return false;
    }

    @Override
    public void initData() {
        mRoomId = getIntent().getStringExtra(ROOM_ID);
        mPresenter = new LivePresenter(this);
        mPresenter.setRoomId(mRoomId);
        // Reuses the viewer screen's static Zego setup before observers are added.
        LivePullActivity.initZego(this);
        ZegoSkd.getInstance()
                .setLifecycleOwner(this)
                .addRoomStateObserver(this)
                .addRecvMsgObserver(this)
                .addSendMsgObserver(this);
    }

    @Override
    public void initView() {
        mContainer = $(R.id.live_push_preview_container);
        mRv = $(R.id.live_push_rv);
        mTvTitle = $(R.id.live_push_tv_title);
        mTvDuration = $(R.id.live_push_tv_duration);
        mTvHot = $(R.id.live_push_tv_hot);
        mTvTip = $(R.id.live_push_tv_tip);
        mCbxMic = $(R.id.live_push_cbx_mic);
        mCbxForbidRoom = $(R.id.live_push_cbx_forbid_room);
        mTvTip.setVisibility(View.GONE);

        mAdapter = new RvImMsgAdapter();
        // Each chat row's tag carries its MsgItemBean, which the moderation popup needs.
        mAdapter.setNorMsgListener(v -> showForbidPop((MsgItemBean) v.getTag()));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);

        $(R.id.live_push_iv_close).setOnClickListener(v -> onBackPressed());
        $(R.id.live_push_iv_beauty).setOnClickListener(v -> showBeautyPop());
        $(R.id.live_push_iv_camera).setOnClickListener(v -> {
            mFrontCamera = !mFrontCamera;
            ZegoSkd.getInstance().enableFrontCamera(mFrontCamera);
        });
        // The click listener runs after the box toggles, so isChecked already holds the new mic
        // state.
        mCbxMic.setOnClickListener(v -> ZegoSkd.getInstance().enableMic(mCbxMic.isChecked()));
        // Sends "1" to mute the whole room and "0" to unmute; the outcome arrives in
        // onForbidRoomReturn.
        mCbxForbidRoom.setOnClickListener(v -> mPresenter.forbidRoom(mCbxForbidRoom.isChecked() ? "1" : "0"));

        // If both permissions are already granted the push request goes out now; otherwise it
        // waits for onRequestPermissionsResult.
        if (hasPermissions()) {
            mPresenter.pushStream();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST);
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks both permissions instead of reading grantResults, so denying either one closes
        // the screen.
        if (requestCode != PERMISSION_REQUEST) return;
        if (hasPermissions()) {
            mPresenter.pushStream();
        } else {
            showToast("直播需要相机和麦克风权限");
            finish();
        }
    }

    @Override
    public void onPushStreamReturn(RoomBean bean, String error) {
        // A null bean means the push request failed; the error is shown and the screen closes.
        if (bean == null) {
            showToast(error);
            finish();
            return;
        }
        mTvTitle.setText(bean.getRoomTitle());
        // setChecked does not fire the OnClickListener, so restoring the server state here sends
        // no forbidRoom request.
        mCbxForbidRoom.setChecked("1".equals(bean.getRoomForbidStatus()));
        UserInfo user = UserInfoManager.getInstance(this).getCurrentLoginUser();
        // With no logged-in user, the id is empty and the name and avatar come from the room.
        // Otherwise the nickname is used, or the username when the nickname is empty.
        String userId = user == null ? "" : String.valueOf(user.getUser_id());
        String name = user == null ? bean.getNickName() : TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName();
        String avatar = user == null ? bean.getAvatar() : user.getHeadImage();
        // The boolean passed is true when the room type is "2".
        ZegoSkd.getInstance()
                .enterRoom(mRoomId, userId, name, avatar, "2".equals(bean.getType()), "0", "0")
                .startPublishingStream(bean.getStreamId())
                .addToContainerView(mContainer);
        // Applies the current mic checkbox state once publishing has started.
        ZegoSkd.getInstance().enableMic(mCbxMic.isChecked());
        mIsPushing = true;
        // First watch-count fetch; onTimerChange repeats it at multiples of 30.
        mPresenter.liveWatchCount();
    }

    private void showBeautyPop() {
        LiveBeautyPop pop = new LiveBeautyPop(this);
        // Scales the stored beauty values by 100 and rounds them; for example 0.35 becomes 35.
        pop.setProgress((int) Math.round(ZegoSkd.getInstance().getBeautyPolish() * 100),
                (int) Math.round(ZegoSkd.getInstance().getBeautyWhiten() * 100));
        pop.setOnPopListener((polish, whiten) -> ZegoSkd.getInstance().setBeautify(polish, whiten));
        new XPopup.Builder(this).asCustom(pop).show();
    }

    /**
     * 点观众的聊天消息：禁言 5 / 15 分钟、禁言、踢出直播间
     */
    private void showForbidPop(MsgItemBean msg) {
        // Ignores null messages and the host's own messages.
        if (msg == null || ZegoSkd.getInstance().isSameUser(msg.userID)) return;
        ZegoCusMsg cusMsg = msg.getCusMsg();
        ForbidCommentPop pop = new ForbidCommentPop(this);
        pop.setData(cusMsg == null ? null : cusMsg.getUserUrl(), msg.userName, true);
        pop.setOpeListener(v -> {
            mTargetMsg = msg;
            mTargetType = (String) v.getTag();
            // "1200" calls forceUserExit; any other tag calls forbidUser. Both results end in
            // onForbidUserReturn, which broadcasts using the stored target.
            if ("1200".equals(mTargetType)) {
                mPresenter.forceUserExit(msg.userID);
            } else {
                mPresenter.forbidUser(mTargetType, msg.userID);
            }
        });
        new XPopup.Builder(this).asCustom(pop).show();
    }

    /**
     * 把禁言 / 踢出结果通知房间里的所有人
     */
    private void broadcastToTarget() {
        // Returns when there is no pending target; clearing it afterwards stops a later callback
        // from sending the same notice twice.
        if (mTargetMsg == null) return;
        ZegoCusMsg cusMsg = new ZegoCusMsg(mTargetType);
        cusMsg.setToUserId(mTargetMsg.userID);
        cusMsg.setToUserName(mTargetMsg.userName);
        // The broadcast carries the action type and the target's id and name, so every client
        // learns who was muted or removed.
        ZegoSkd.getInstance().sendBroadcastMessage(ZegoSkd.getInstance().buildImNorData(mTargetType, null, cusMsg));
        mTargetMsg = null;
    }

    @Override
    public void onBackPressed() {
        // If publishing never started, back closes at once without asking.
        if (!mIsPushing) {
            finish();
            return;
        }
        // Confirming calls liveClose("1"); the screen closes only when onLiveCloseReturn reports
        // success.
        new XPopup.Builder(this)
                .asConfirm(null, "确定要结束直播吗？", "取消", "结束", () -> mPresenter.liveClose("1"), null, false)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including when publishing never started.
        EventBus.getDefault().post(new LiveEndEvent());
    }

    // ---------------- ILiveView ----------------

    @Override
    public void onPullStreamReturn(RoomBean bean, String error) {

    }

    @Override
    public void onForbidUserReturn(String error) {
        // On success the pending action is broadcast; on error a toast is shown and the pending
        // target is kept.
        if (TextUtils.isEmpty(error)) {
            broadcastToTarget();
        } else {
            showToast(error);
        }
    }

    @Override
    public void onForbidRoomReturn(String error) {
        if (TextUtils.isEmpty(error)) {
            // "1500" is broadcast after muting the room and "1501" after unmuting.
            String type = mCbxForbidRoom.isChecked() ? "1500" : "1501";
            ZegoSkd.getInstance().sendBroadcastMessage(ZegoSkd.getInstance().buildImNorData(type, null, null));
        } else {
            showToast(error);
            // On failure the box is flipped back to the state it had before the click.
            mCbxForbidRoom.setChecked(!mCbxForbidRoom.isChecked());
        }
    }

    @Override
    public void onForceUserExitReturn(String error) {
        // Removing a user is reported exactly like a mute.
        onForbidUserReturn(error);
    }

    @Override
    public void onLiveCloseReturn(String error) {
        // On error the room stays open and mIsPushing stays true, so back asks again.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
            return;
        }
        mIsPushing = false;
        finish();
    }

    @Override
    public void onWatchCountReturn(WatchCountBean bean, String error) {
        // Hot is updated only when the response holds a non-empty value.
        if (bean != null && !TextUtils.isEmpty(bean.getHot())) mTvHot.setText(bean.getHot());
    }

    @Override
    public void onToThumbReturn(boolean isThumb, String error) {

    }

    @Override
    public void onToFollowReturn(boolean isFollow, String error) {

    }

    // ---------------- RoomStateObserver ----------------

    @Override
    public void onStreamStateChange(boolean isPush, String tip, int state) {
        // State 1 hides the tip. Otherwise any tip text is shown, or a fallback: "pushing" for
        // state 0 and "interrupted" for any other state.
        if (state == 1) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(TextUtils.isEmpty(tip) ? (state == 0 ? "正在推流..." : "推流已中断") : tip);
        }
    }

    @Override
    public void onTimerChange(int value) {
        // The watch count is refreshed only when the running total lands exactly on a multiple of
        // 30; with steps of 1, totals of 30 and 60 trigger it.
        mDuration += value;
        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
        if (mDuration % 30 == 0) mPresenter.liveWatchCount();
    }

    @Override
    public void onPublisherStreamChange(boolean isPublish) {

    }

    @Override
    public void onUserKickOut() {
        // Closes the screen when this session is kicked because another device started
        // broadcasting.
        showToast("已在其它设备开播");
        finish();
    }

    @Override
    public void onPullVideoSizeChange(float ratio) {

    }

    // ---------------- RecvMsgObserver / SendMsgObserver ----------------

    @Override
    public void recvMsg(List<ZegoMsg> messages) {
        // Messages without a custom part are skipped. Type "9999" only updates the hot count;
        // broadcast and custom-command messages are added to the list, and other types are
        // dropped.
        for (ZegoMsg zegoMsg : messages) {
            MsgItemBean item = MsgItemBean.convertToMsg(zegoMsg);
            ZegoCusMsg cusMsg = item == null ? null : item.getCusMsg();
            if (cusMsg == null) continue;
            if ("9999".equals(cusMsg.getType())) {
                if (!TextUtils.isEmpty(cusMsg.getHot())) mTvHot.setText(cusMsg.getHot());
            } else if (item.msgType == ZegoMsg.MSG_TYPE_BROADCAST || item.msgType == ZegoMsg.MSG_TYPE_CUS_CMD) {
                mAdapter.addData(item);
            }
        }
        // Scrolls to the last row once per batch, not once per message.
        if (mAdapter.getItemCount() > 0) mRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void recvIllegalMsg(String msgStr) {
        showToast(msgStr);
    }

    @Override
    public void sendMsg(int errorCode, String msgId) {
        // Any non-zero error code is shown as a send failure.
        if (errorCode != 0) showToast("消息发送失败");
    }
}
