/*
 * Plays a live room for a viewer in portrait. Opening the screen reclaims video from the floating
 * window, sets up the Zego SDK and asks the presenter for room data. onPullStreamReturn then shows
 * a status, leaves, or enters the room and attaches the pulled stream to the preview container.
 * Once inside, SDK callbacks drive chat, mute, kick, stream switching and live-end state, and the
 * timer advances the duration and refreshes counts. Backing out while live hands playback to the
 * floating window; closing reports the exit and posts LiveEndEvent.
 */
package com.valvador.xiaoshixue.main.modules.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.valvador.xiaoshixue.databinding.ActivityLivePullBinding;
import com.valvador.xiaoshixue.main.modules.live.adapter.RvImMsgAdapter;
import com.valvador.xiaoshixue.main.modules.live.iview.ILiveView;
import com.valvador.xiaoshixue.main.modules.live.model.LiveEndEvent;
import com.valvador.xiaoshixue.main.modules.live.model.MsgItemBean;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.main.modules.live.model.WatchCountBean;
import com.valvador.xiaoshixue.main.modules.live.presenter.LivePresenter;
import com.valvador.xiaoshixue.main.modules.live.view.LiveCommentPop;
import com.valvador.xiaoshixue.main.modules.live.view.floatview.FloatingView;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.util.BaseUtil;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 观看直播（竖屏）：拉取房间信息，以观众身份进入房间并拉流，聊天、点赞、关注；
 * 直播中返回时交给小窗继续播放
 */
public class LivePullActivity extends XShiBaseMvpActivity implements ILiveView, RoomStateObserver, RecvMsgObserver, SendMsgObserver {

    protected static final String ROOM_ID = "room_id";
    /**
     * Counts refresh whenever the accumulated duration in seconds is an exact multiple of this
     * value.
     */
    private static final int WATCH_COUNT_PERIOD = 30;//每30秒刷新一次观看数

    protected String mRoomId;
    protected RoomBean mRoom;
    protected LivePresenter mPresenter;
    protected RvImMsgAdapter mAdapter;
    /**
     * Set only after entering the room. It gates commenting and the close report, and decides
     * whether back hands playback to the floating window.
     */
    protected boolean mIsLiving;//已进入房间并在拉流
    /**
     * When true, onDestroy skips posting LiveEndEvent because playback continues in the small
     * window.
     */
    private boolean mToSmallWin;//离开时交给小窗
    /**
     * User-level and room-level mute. They are seeded from room data, updated by command messages,
     * and read when a comment is sent.
     */
    private boolean mForbid, mRoomForbid;
    /**
     * Seconds since the live started. It is seeded in showRoom and advanced by onTimerChange.
     */
    private long mDuration;

    protected FrameLayout mContainer;
    protected RecyclerView mRv;
    protected TextView mTvMsgTip, mTvTip, mTvStatus;
    protected CheckBox mCbxThumb;
    private ActivityLivePullBinding mBinding;

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, LivePullActivity.class);
        intent.putExtra(ROOM_ID, roomId);
        context.startActivity(intent);
    }

    /**
     * Zego 的 appID、appSign 和 IM 地址来自服务器设置（server_settings，缺省为同名字符串资源）
     */
    static void initZego(Context context) {
        long appId;
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text, so a
            // missing setting becomes 0 and init still runs.
            appId = Long.parseLong(BaseUtil.getServerUrl("zego_app_id"));
        } catch (NumberFormatException e) {
            appId = 0;
        }
        ZegoSkd.getInstance().initSdkData(context, appId, BaseUtil.getServerUrl("zego_app_sign"), false, BaseUtil.getServerUrl("im_url"));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_live_pull;
    }

    @Override
    public boolean useDataBinding() {
        return true;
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
        // 从小窗回来：小窗交还视频
        if (FloatingView.get().isShowState()) {
            FloatingView.get().setShowState(false);
            FloatingView.get().setWebMode(false);
            FloatingView.get().remove();
        }
        ZegoSkd.getInstance().hasSmallWin(false);
        mPresenter = new LivePresenter(this);
        mPresenter.setRoomId(mRoomId);
        initZego(this);
        // The observers are tied to this activity as lifecycle owner, and their callbacks write to
        // views bound in initView.
        ZegoSkd.getInstance()
                .setLifecycleOwner(this)
                .addRoomStateObserver(this)
                .addRecvMsgObserver(this)
                .addSendMsgObserver(this);
    }

    @Override
    public void initView() {
        mBinding = (ActivityLivePullBinding) getDataBinding();
        mContainer = mBinding.livePreviewContainer;
        mRv = mBinding.liveRv;
        mTvMsgTip = mBinding.liveTvMsgTip;
        mTvTip = mBinding.liveTvTip;
        mTvStatus = mBinding.liveTvStatus;
        mCbxThumb = mBinding.liveTvThumb;
        mAdapter = new RvImMsgAdapter();
        mBinding.liveIvBack.setOnClickListener(v -> onBackPressed());
        mBinding.liveIvClose.setOnClickListener(v -> exitRoom());
        mBinding.liveIvShare.setOnClickListener(v -> share());
        mBinding.liveCbxFollow.setOnClickListener(v -> {
            if (mRoom == null) return;
            mPresenter.toFollow(mBinding.liveCbxFollow.isChecked(), mRoom.getUserName());
        });
        initCommonView();
        // The result arrives in onPullStreamReturn, which writes to views, so binding has to come
        // first.
        mPresenter.pullStream();
    }

    protected void initCommonView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the bottom hides the unread tip, just as tapping it does.
                if (!recyclerView.canScrollVertically(1)) mTvMsgTip.setVisibility(View.GONE);
            }
        });
        mTvMsgTip.setVisibility(View.GONE);
        mTvMsgTip.setOnClickListener(v -> scrollToLast());
        mTvTip.setVisibility(View.GONE);
        findViewById(R.id.live_tv_comment).setOnClickListener(v -> showCommentPop());
        mCbxThumb.setOnClickListener(v -> {
            if (mRoom == null) return;
            mPresenter.toThumb();
        });
    }

    @Override
    public void onPullStreamReturn(RoomBean bean, String error) {
        // A null room shows the error both as a toast and as status text, and leaves the screen
        // idle.
        if (bean == null) {
            showToast(error);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(error);
            return;
        }
        mRoom = bean;
        showRoom(bean);
        // isStar "0" means the viewer has already thumbed. A "1" in either forbid field means
        // muted.
        mCbxThumb.setChecked("0".equals(bean.getIsStar()));
        mForbid = "1".equals(bean.getForbidStatus());
        mRoomForbid = "1".equals(bean.getRoomForbidStatus());
        // isOut "1" means the viewer was removed earlier, so the screen leaves at once without
        // entering.
        if ("1".equals(bean.getIsOut())) {
            showToast("你已被移出直播间");
            exitRoom();
            return;
        }
        // Status "1" is live. "0" shows the not-started text and any other value the ended text,
        // without entering the room.
        if (!"1".equals(bean.getStatus())) {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("0".equals(bean.getStatus()) ? "直播未开始" : "直播已结束");
            return;
        }
        if (canWatch()) enterAndPlay();
    }

    /**
     * 房间信息显示（竖屏：头像、关注、热度、时长）
     */
    protected void showRoom(RoomBean bean) {
        ImgLoader.INSTANCE.loadCircleImage(bean.getAvatar(), R.drawable.iv_head_default, mBinding.liveIvAvatar);
        mBinding.liveCbxFollow.setChecked(bean.hasFollow());
        mBinding.liveTvHot.setText(FormatNumberUtil.getFormatNumber(bean.getHot()));
        long start = bean.getStartLiveTime();
        // Elapsed seconds since the start time; for example, a start 90 s ago gives 90. A zero or
        // future start gives 0, so the clock never goes negative.
        mDuration = start > 0 && start < System.currentTimeMillis() ? (System.currentTimeMillis() - start) / 1000 : 0;
        mBinding.liveTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
    }

    protected boolean canWatch() {
        // A hook for subclasses; here every viewer may watch.
        return true;
    }

    /**
     * Needs mRoom to be set, which onPullStreamReturn does before calling this.
     */
    protected void enterAndPlay() {
        UserInfo user = UserInfoManager.getInstance(this).getCurrentLoginUser();
        // Without a logged-in user, id, name and avatar are empty strings. The name falls back
        // from the nickname to the username.
        String userId = user == null ? "" : String.valueOf(user.getUser_id());
        String name = user == null ? "" : TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName();
        String avatar = user == null ? "" : user.getHeadImage();
        ZegoSkd.getInstance()
                .enterRoom(mRoomId, userId, name, avatar, "2".equals(mRoom.getType()), mRoom.getIsBuy(), "2")
                .startPlayingStream(mRoom.getStreamId(), mRoom.getObsPullStreamUrl())
                .addToContainerView(mContainer);
        mIsLiving = true;
        mTvStatus.setVisibility(View.GONE);
        // Refreshes the counts once now; later refreshes come from onTimerChange.
        mPresenter.liveWatchCount();
    }

    private void showCommentPop() {
        if (!mIsLiving) {
            showToast("直播未开始");
            return;
        }
        LiveCommentPop pop = new LiveCommentPop(this);
        pop.setOnPopListener(content -> {
            // Mute is checked on send, not when the popup opens, so a mute that arrives while the
            // popup is open still blocks. When both mutes are set, the room message is shown.
            if (mForbid || mRoomForbid) {
                showToast(mRoomForbid ? "直播间已经禁言" : "你已被禁言");
                return;
            }
            if (TextUtils.isEmpty(content)) return;
            ZegoSkd.getInstance().sendBroadcastMessage(ZegoSkd.getInstance().buildBroadcastCusMessage(content));
        });
        new XPopup.Builder(this).asCustom(pop).show();
    }

    protected void share() {
        if (mRoom == null) return;
        BottomShareWidget shareWidget = new BottomShareWidget(this);
        shareWidget.setWidgetData("live", mRoomId, mRoom.getRoomTitle(), mRoom.getRemark(), mRoom.getImgUrl());
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder().setView(shareWidget).build();
        dialogFragment.show(getSupportFragmentManager(), "LivePullActivity");
        // The listener is set after show, and it dismisses the dialog when the share widget
        // reports a click.
        shareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                dialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {

            }
        });
    }

    private void scrollToLast() {
        mTvMsgTip.setVisibility(View.GONE);
        // The guard avoids scrolling to -1 on an empty list.
        if (mAdapter.getItemCount() > 0) mRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onBackPressed() {
        // 直播中离开：视频交给小窗继续播放
        if (mIsLiving) {
            // Unlike exitRoom, this skips liveClose and hasSmallWin(false), so the SDK keeps the
            // room and stream for the floating window.
            mToSmallWin = true;
            ZegoSkd.getInstance().hasSmallWin(true);
            FloatingView.get().setWebMode(isWebMode());
            FloatingView.get().setShowState(true);
            finish();
        } else {
            exitRoom();
        }
    }

    protected boolean isWebMode() {
        return false;
    }

    /**
     * 退出直播间（不留小窗）
     */
    protected void exitRoom() {
        // The close report is sent only if the room was actually entered. Finishing without the
        // small window makes onDestroy post LiveEndEvent.
        if (mIsLiving) mPresenter.liveClose("2");
        mIsLiving = false;
        ZegoSkd.getInstance().hasSmallWin(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mToSmallWin) EventBus.getDefault().post(new LiveEndEvent());
    }

    // ---------------- RoomStateObserver ----------------

    @Override
    public void onStreamStateChange(boolean isPush, String tip, int state) {
        // State 1, or an empty tip, hides the tip, except that state -1 shows the
        // connection-interrupted text. Any other state with text shows that text.
        if (state == 1 || TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
            if (state == -1) mTvTip.setText("直播连接中断");
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(tip);
        }
    }

    @Override
    public void onTimerChange(int value) {
        // value is added, not taken as a total. The count refresh fires only when the sum lands
        // exactly on a multiple of 30; for example, 29 + 1 = 30.
        mDuration += value;
        onDurationChange(mDuration);
        if (mDuration % WATCH_COUNT_PERIOD == 0) mPresenter.liveWatchCount();
    }

    protected void onDurationChange(long seconds) {
        mBinding.liveTvDuration.setText(TCTimeUtil.formattedTime(seconds));
    }

    @Override
    public void onPublisherStreamChange(boolean isPublish) {
        if (!mIsLiving) return;
        // This applies only while living: a departed publisher shows the away text, and a
        // returning one hides the status.
        mTvStatus.setVisibility(isPublish ? View.GONE : View.VISIBLE);
        mTvStatus.setText("主播暂时离开");
    }

    @Override
    public void onUserKickOut() {
        showToast("你已被移出直播间");
        exitRoom();
    }

    @Override
    public void onPullVideoSizeChange(float ratio) {

    }

    // ---------------- RecvMsgObserver / SendMsgObserver ----------------

    @Override
    public void recvMsg(List<ZegoMsg> messages) {
        // Read before adding, so the list follows new messages only if the user was already at the
        // bottom. Otherwise the unread tip appears.
        boolean atBottom = !mRv.canScrollVertically(1);
        boolean added = false;
        for (ZegoMsg zegoMsg : messages) {
            MsgItemBean item = MsgItemBean.convertToMsg(zegoMsg);
            ZegoCusMsg cusMsg = item == null ? null : item.getCusMsg();
            // Messages without a custom payload are dropped. handleCmd applies its side effects
            // first, and a false result keeps the message out of the list.
            if (cusMsg == null || !handleCmd(cusMsg)) continue;
            // Only broadcast and custom-command types reach the chat list.
            if (item.msgType == ZegoMsg.MSG_TYPE_BROADCAST || item.msgType == ZegoMsg.MSG_TYPE_CUS_CMD) {
                mAdapter.addData(item);
                added = true;
            }
        }
        if (!added) return;
        if (atBottom) {
            scrollToLast();
        } else {
            mTvMsgTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理一条命令消息；返回 false 表示不在聊天列表中显示
     */
    private boolean handleCmd(ZegoCusMsg cusMsg) {
        String type = cusMsg.getType();
        // Per-user commands act only when they are addressed to this viewer, but the message is
        // still listed for everyone.
        boolean toMe = ZegoSkd.getInstance().isSameUser(cusMsg.getToUserId());
        switch (type == null ? "" : type) {
            case "1100":
            case "1101":
            case "1102":
                if (toMe) mForbid = true;
                return true;
            case "1200":
                if (toMe) onUserKickOut();
                return true;
            case "1500":
                mRoomForbid = true;
                return true;
            case "1501":
                mRoomForbid = false;
                return true;
            case "1600":
                // The stream switch is applied silently and not listed.
                if (!TextUtils.isEmpty(cusMsg.getStreamId())) ZegoSkd.getInstance().startSwitchPlayingStream(cusMsg.getStreamId());
                return false;
            case "1900":
                // Live end disables commenting and the close report and shows the ended text; the
                // message is also listed.
                mIsLiving = false;
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText("直播已结束");
                return true;
            case "9999":
                // Count updates are applied but not listed.
                onRoomCountChange(cusMsg.getStar(), cusMsg.getHot(), cusMsg.getWatchCount());
                return false;
            default:
                // Unknown types are listed.
                return true;
        }
    }

    protected void onRoomCountChange(String star, String hot, String watchCount) {
        // Only hot is shown in this class; star and watchCount are ignored here.
        if (!TextUtils.isEmpty(hot)) mBinding.liveTvHot.setText(hot);
    }

    @Override
    public void recvIllegalMsg(String msgStr) {
        showToast(msgStr);
    }

    @Override
    public void sendMsg(int errorCode, String msgId) {
        // Any nonzero code counts as a failure; msgId is not used.
        if (errorCode != 0) showToast("消息发送失败");
    }

    // ---------------- ILiveView ----------------

    @Override
    public void onPushStreamReturn(RoomBean bean, String error) {

    }

    @Override
    public void onForbidUserReturn(String error) {

    }

    @Override
    public void onForbidRoomReturn(String error) {

    }

    @Override
    public void onForceUserExitReturn(String error) {

    }

    @Override
    public void onWatchCountReturn(WatchCountBean bean, String error) {
        // Errors are ignored, so the display keeps its last counts.
        if (bean != null) onRoomCountChange(bean.getStar(), bean.getHot(), bean.getWatchCount());
    }

    @Override
    public void onToThumbReturn(boolean isThumb, String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
            // The box already toggled on click, so on error it is flipped back.
            mCbxThumb.setChecked(!mCbxThumb.isChecked());
            return;
        }
        mCbxThumb.setChecked(isThumb);
        if (mRoom != null) {
            // The local room copy mirrors the server: isStar "0" means thumbed, and the count is
            // clamped at 0. For example, star 0 followed by an un-thumb gives max(0, -1) = 0.
            mRoom.setIsStar(isThumb ? "0" : "1");
            mRoom.setStar(Math.max(0, mRoom.getStar() + (isThumb ? 1 : -1)));
            onRoomCountChange(String.valueOf(mRoom.getStar()), null, null);
        }
    }

    @Override
    public void onToFollowReturn(boolean isFollow, String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
            // On error, the box is set to the opposite of isFollow to undo the click. Room data
            // changes only on success, where "0" means followed.
            onFollowChange(!isFollow);
            return;
        }
        if (mRoom != null) mRoom.setIsFollow(isFollow ? "0" : "1");
    }

    /**
     * A hook that subclasses can override to revert their own follow control.
     */
    protected void onFollowChange(boolean isFollow) {
        mBinding.liveCbxFollow.setChecked(isFollow);
    }
}
