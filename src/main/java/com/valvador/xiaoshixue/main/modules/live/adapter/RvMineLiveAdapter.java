/*
 * Lists the user's own rooms with load-more support, as used by MineLiveActivity. Each row shows
 * the cover with rounded corners, the title, the nickname with start time, and a status button. A
 * click on that button branches on the room's status, and for a live room also on its mode. It
 * either asks for confirmation and opens LivePushActivity, reopens that screen, or only shows a
 * toast.
 */
package com.valvador.xiaoshixue.main.modules.live.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.obdevo.zego.ZegoSkd;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.LivePushActivity;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.ixtaro.lib_base.util.UIHelper;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing LoadMoreModule makes getLoadMoreModule available, and the activity uses it for
 * paging.
 */
public class RvMineLiveAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> implements LoadMoreModule {

    public RvMineLiveAdapter() {
        // One row layout with no initial data; rows arrive through setNewInstance or addData.
        super(R.layout.layout_item_mine_live, null);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RoomBean item) {

        ImageView ivPic = holder.getView(R.id.item_mine_live_iv_pic);
        // The corner radius is 5dp converted to pixels for the current screen.
        ImgLoader.INSTANCE.loadCornerImage(item.getImgUrl()
                , ivPic
                , TDevice.dip2px(5f));

        holder.setText(R.id.item_mine_live_tv_title, TextUtils.isEmpty(item.getRoomTitle()) ? "暂无房间名称" : item.getRoomTitle());

        //时间和授课老师
        holder.setText(R.id.item_mine_live_tv_start_date, item.getNickName() + (" ") + TCTimeUtil.formatMdHm(item.getStartLiveTime()));
        //状态：开始/进行中/结束
        TextView tvStart = holder.getView(R.id.item_mine_live_tv_start);
        // "0" shows start, "1" shows live, and any other value, null included, shows ended.
        tvStart.setText("0".equals(item.getStatus()) ? "开始直播" : "1".equals(item.getStatus()) ? "直播中" : "直播结束");
        // The status is read again on click, from the same bean that was bound.
        tvStart.setOnClickListener(v -> {
            if ("0".equals(item.getStatus())) {
                new XPopup.Builder(getContext())
                        .asConfirm(null, "确定要开始直播吗？"
                                , "开始", "取消", null
                                , () -> {
                                    LivePushActivity.start(getContext(), item.getRoomId());
                                }, false)
                        .show();
            } else if ("1".equals(item.getStatus())) {
                //webView开启直播
                if ("web".equals(item.getMode())) {
                    UIHelper.showToast(getContext(), "Web端正在直播中");
                } else {
                    // When isStreamNormal reports true, this device is already pushing, so only a
                    // toast appears. Otherwise the push screen is reopened for this room.
                    if (ZegoSkd.getInstance().isStreamNormal()) {
                        UIHelper.showToast(getContext(), "手机正在直播中");
                    } else {
                        LivePushActivity.start(getContext(), item.getRoomId());
                    }
                }
            } else {
                UIHelper.showToast(getContext(), "直播已经结束");

            }
        });
    }
}
