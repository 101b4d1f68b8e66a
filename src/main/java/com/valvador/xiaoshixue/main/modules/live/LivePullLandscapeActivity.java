/*
 * Shows a room's stream in landscape for web-mode rooms, on top of the shared pull logic in
 * LivePullActivity, whose hooks it overrides. initData marks the Zego singleton as used from this
 * screen, and initView fills the inherited view fields before calling initCommonView and
 * pullStream. canWatch gates playback on purchase. showPay opens a bottom payment sheet; after a
 * successful payment it marks the room bought and re-runs canWatch before starting playback. Flags
 * follow RoomBean's convention, where "0" means yes (followed, bought).
 */
package com.valvador.xiaoshixue.main.modules.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import com.obdevo.zego.ZegoSkd;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.databinding.ActivityLivePullLandscapeBinding;
import com.valvador.xiaoshixue.main.modules.live.adapter.RvImMsgAdapter;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * 观看网页端（web 模式）直播：横屏流，带作者卡片、直播简介和付费直播间的购买栏
 */
public class LivePullLandscapeActivity extends LivePullActivity {

    /**
     * Set in initView; every other method dereferences it, so they all depend on initView having
     * run first.
     */
    private ActivityLivePullLandscapeBinding mBinding;

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, LivePullLandscapeActivity.class);
        intent.putExtra(ROOM_ID, roomId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_live_pull_landscape;
    }

    @Override
    public void initData() {
        super.initData();
        ZegoSkd.getInstance().isFromPullLandScape(true);
    }

    @Override
    public void initView() {
        // Fills the fields inherited from LivePullActivity before initCommonView and pullStream
        // are called at the end of this method.
        mBinding = (ActivityLivePullLandscapeBinding) getDataBinding();
        mContainer = mBinding.livePreviewContainer;
        mRv = mBinding.liveRv;
        mTvMsgTip = mBinding.liveTvMsgTip;
        mTvTip = mBinding.liveTvTip;
        mTvStatus = mBinding.liveTvStatus;
        mCbxThumb = mBinding.liveCbxThumb;
        mAdapter = new RvImMsgAdapter(true);
        mBinding.liveIvBack.setOnClickListener(v -> onBackPressed());
        mBinding.liveIvShare.setOnClickListener(v -> share());
        // Hidden until canWatch decides whether the room must be bought.
        mBinding.liveLayoutBuy.setVisibility(View.GONE);
        mBinding.liveTvBuy.setOnClickListener(v -> showPay());
        mBinding.liveLayoutAuthor.setFollowListener(v -> {
            // The clicked view's tag is expected to hold the current RoomBean; hasFollow passes
            // its current state so the presenter can toggle it.
            RoomBean bean = (RoomBean) v.getTag();
            mPresenter.toFollow(bean.hasFollow(), bean.getUserName());
        });
        // 简介展开 / 收起
        mBinding.liveTvInfo.setVisibility(View.GONE);
        mBinding.liveIvTitleArrow.setOnClickListener(v -> {
            // Toggles the intro: if it is not visible it is shown and the arrow turns 180 degrees,
            // otherwise it is hidden and the arrow goes back to 0.
            boolean show = mBinding.liveTvInfo.getVisibility() != View.VISIBLE;
            mBinding.liveTvInfo.setVisibility(show ? View.VISIBLE : View.GONE);
            mBinding.liveIvTitleArrow.setRotation(show ? 180 : 0);
        });
        // 全屏：横屏并隐藏下方内容
        mBinding.liveCbxPlayerMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setRequestedOrientation(isChecked ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mBinding.liveLayoutDetail.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        // 锁定：隐藏画面上的按钮
        mBinding.liveCbxLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Hides the back, share, title and full-screen controls; the lock box itself stays
            // visible so it can be unchecked again.
            int visibility = isChecked ? View.GONE : View.VISIBLE;
            mBinding.liveIvBack.setVisibility(visibility);
            mBinding.liveIvShare.setVisibility(visibility);
            mBinding.liveTvHoverTitle.setVisibility(visibility);
            mBinding.liveCbxPlayerMode.setVisibility(visibility);
        });
        initCommonView();
        mPresenter.pullStream();
    }

    @Override
    protected void showRoom(RoomBean bean) {
        ImgLoader.INSTANCE.loadImage(bean.getImgUrl(), mBinding.liveIvCover);
        mBinding.liveTvHoverTitle.setText(bean.getRoomTitle());
        mBinding.liveTvTitle.setText(bean.getRoomTitle());
        mBinding.liveLayoutAuthor.setDate(bean);
        mBinding.liveTvStarCount.setText(String.valueOf(bean.getStar()));
        // An empty intro is replaced by a placeholder, and the text is rendered as HTML with no
        // base URL.
        String info = TextUtils.isEmpty(bean.getInfo()) ? "暂无简介" : bean.getInfo();
        mBinding.liveTvInfo.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
    }

    /**
     * 付费直播间未购买时显示购买栏，不拉流
     */
    @Override
    protected boolean canWatch() {
        // Example: discountPrice "9.9" with isBuy "1" gives 9.9 > 0 and not bought, so the bar is
        // shown and false is returned. A price of "0", an empty price or an unparsable price
        // counts as 0, so no purchase is needed. mRoom must already be set.
        boolean needBuy = price(mRoom.getDiscountPrice()) > 0 && !"0".equals(mRoom.getIsBuy());
        mBinding.liveLayoutBuy.setVisibility(needBuy ? View.VISIBLE : View.GONE);
        if (needBuy) {
            mBinding.liveTvPriceUnit.setText("¥");
            mBinding.liveTvDiscountPrice.setText(mRoom.getDiscountPrice());
            // The original price gets a ¥ prefix only when present; otherwise the view is cleared.
            mBinding.liveTvOriginPrice.setText(TextUtils.isEmpty(mRoom.getPrice()) ? "" : "¥" + mRoom.getPrice());
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("购买后观看直播");
        }
        return !needBuy;
    }

    /**
     * Returns 0 for null, empty or unparsable text, so a bad price is treated as free.
     */
    private static double price(String price) {
        try {
            return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showPay() {
        // Does nothing before room data has loaded.
        if (mRoom == null) return;
        PayWidget payWidget = new PayWidget(this);
        payWidget.setWidgetData(mRoomId, "live", getString(R.string.live_lesson), mRoom.getRoomTitle(), mRoom.getDiscountPrice());
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder().setView(payWidget).build();
        dialogFragment.show(getSupportFragmentManager(), "LivePullLandscapeActivity");
        payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onPayFinalState(boolean success) {
                if (!success) return;
                dialogFragment.dismiss();
                // Marks the room as bought ("0") locally so that canWatch now returns true and
                // hides the bar; playback starts only if status "1" (live).
                mRoom.setIsBuy("0");
                if (canWatch() && "1".equals(mRoom.getStatus())) enterAndPlay();
            }

            @Override
            public void onClickClose() {
                dialogFragment.dismiss();
            }
        });
    }

    @Override
    protected void enterAndPlay() {
        super.enterAndPlay();
        // The cover image is removed once playback starts.
        mBinding.liveIvCover.setVisibility(View.GONE);
    }

    @Override
    protected boolean isWebMode() {
        return true;
    }

    @Override
    protected void onDurationChange(long seconds) {

    }

    @Override
    protected void onRoomCountChange(String star, String hot, String watchCount) {
        // Only the star count is shown here; hot and watch count are ignored, and an empty star
        // keeps the previous value.
        if (!TextUtils.isEmpty(star)) mBinding.liveTvStarCount.setText(star);
    }

    @Override
    protected void onFollowChange(boolean isFollow) {
        // The flag is inverted, so following (true) stores "0". The author card is then redrawn
        // from the updated room.
        mRoom.setIsFollow(isFollow ? "0" : "1");
        mBinding.liveLayoutAuthor.setDate(mRoom);
    }
}
