/*
 * Renders live-room chat messages as HTML text in a multi-type list, where each MsgItemBean's item
 * type picks the layout registered in the constructor. Broadcast rows show a sender line with an
 * optional role icon and are clickable. Command rows turn a numeric command type into a notice
 * title and content. User-supplied text always passes through htmlText before it is put into
 * markup. Inline img tags name drawables that HtmlResImageGetter loads. The isLandscape flag,
 * fixed at construction, switches the colours and the row background.
 */
package com.valvador.xiaoshixue.main.modules.live.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obdevo.zego.ZegoCusMsg;
import com.obdevo.zego.ZegoMsg;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.model.MsgItemBean;

import org.jetbrains.annotations.NotNull;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RvImMsgAdapter extends BaseMultiItemQuickAdapter<MsgItemBean, BaseViewHolder> {

    /**
     * Read at click time by broadcast rows, so setting it after rows are bound still takes effect;
     * the clicked view carries the MsgItemBean as its tag.
     */
    private View.OnClickListener norMsgListener;
    public RvImMsgAdapter() {
        this(false);
    }
    /**
     * Chosen once per adapter; controls the text colours and whether the rounded row background is
     * applied.
     */
    private boolean isLandscape;

    public RvImMsgAdapter(boolean isLandscape) {
        super(null);
        this.isLandscape = isLandscape;
        // The barrage type shares the command layout.
        addItemType(ZegoMsg.MSG_TYPE_BROADCAST, R.layout.layout_item_msg_broadcast);
        addItemType(ZegoMsg.MSG_TYPE_CUS_CMD, R.layout.layout_item_msg_cus_cmd);
        addItemType(ZegoMsg.MSG_TYPE_BARRAGE, R.layout.layout_item_msg_cus_cmd);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MsgItemBean itemBean) {
        switch (holder.getItemViewType()) {
            case ZegoMsg.MSG_TYPE_BROADCAST: {
                ZegoCusMsg cusMsg = itemBean.getCusMsg();
                // A sender type of "0" or "1" counts as privileged (userType 1), which gives a
                // blue nickname and a role icon; any other value, or a missing cusMsg, gives no
                // icon.
                int userType = 0;
                if (cusMsg != null && ("0".equals(cusMsg.getUserType()) || "1".equals(cusMsg.getUserType()))) {
                    userType = 1;
                }
                String nickColor = userType == 1 ? "#3878F9" : "#FEE293";
                String contentColor = "#FFFFFF";
                // The background is set on every bind in both branches because holders are
                // recycled and must not keep another row's background.
                if (isLandscape){
                    nickColor=userType==1?"#3878F9":"#992F3B4F";
                    contentColor="#000000";
                    //着是原来的背景不需要设置了
                    holder.itemView.setBackground(null);
                }else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_rectangle_99292525_bg_corner_13);
                }
                // For example, "0" picks ic_live_teacher and "1" picks ic_live_admin. The name is
                // only inserted when userType is 1.
                String icon = cusMsg != null && "0".equals(cusMsg.getUserType()) ? "ic_live_teacher" : "ic_live_admin";
                String img = "";
                if (userType == 1) {
                    img = "<img src='" + icon + "'/>";
                }
                HtmlTextView tvContent = holder.getView(R.id.item_msg_broadcast_tv);
                // Produces icon, nickname plus full-width colon, then the content, each part in
                // its own font colour. Encoding means a name such as a<b shows literally instead
                // of breaking the markup.
                tvContent.setHtml(String.format("%s <font color='" + nickColor + "'>%s</font><font color='" + contentColor + "'>%s</font>", img,
                        String.format("%s：", htmlText(itemBean.userName)),
                        cusMsg == null ? "" : htmlText(cusMsg.getContent())), new HtmlResImageGetter(getContext()));
                // The tag is set just before the listener runs, so the listener can read the bean
                // from the view.
                tvContent.setOnClickListener(v -> {
                    v.setTag(itemBean);
                    if (norMsgListener != null) {
                        norMsgListener.onClick(v);
                    }
                });
                break;
            }
            case ZegoMsg.MSG_TYPE_CUS_CMD: {
                ZegoCusMsg cusMsg = itemBean.getCusMsg();
                // These defaults apply when the type is missing or unknown, giving the generic
                // reminder title with empty content.
                String title = "消息提醒：";
                String content = "";
                String colorTitle = "#FEE293";
                String colorContent = "#FE9F2C";
                String icon = "ic_live_notice";
                // Only the enter and exit cases change the title, icon or content colour. The
                // moderation cases fill the content from getToUserName, and the room-wide cases
                // use fixed text.
                if (cusMsg != null && !TextUtils.isEmpty(cusMsg.getType())) {
                    switch (cusMsg.getType()) {
                        case "1400":
                            //退出房间
                            title = "消息提醒：" + itemBean.userName;
                            content = "退出房间";
                            colorContent = "#FF8F77";
                            break;
                        case "1300":
                            //进入房间
                            title = itemBean.userName;
                            content = "进入房间";
                            icon = "ic_live_welcome_room";
                            break;

                        case "1101":
                            //禁言5分钟
                            content = cusMsg.getToUserName() + " 同学被禁言5分钟";
                            break;
                        case "1102":
                            //禁言15分钟
                            content = cusMsg.getToUserName() + " 同学被禁言15分钟";
                            break;
                        case "1100":
                            //禁言
                            content = cusMsg.getToUserName() + " 同学被禁言";
                            break;
                        case "1200":
                            //踢出房间
                            content = cusMsg.getToUserName() + " 同学被踢出直播间";
                            break;
                        case "1500":
                            //房间禁言
                            content = "直播间已经禁言";
                            break;
                        case "1501":
                            //取消房间禁言
                            content = "直播间已解除禁言";
                            break;
                        case "1700":
                            //获取自由麦权限
                            content = cusMsg.getToUserName() + " 被允许自由麦发言";
                            break;
                        case "1701":
                            //取消自由麦权限
                            content = cusMsg.getToUserName() + " 被禁止自由麦发言";
                            break;
                        case "1800":
                            //开麦
                            content = "直播间已开麦";
                            break;
                        case "1801":
                            //闭麦
                            content = "直播间已闭麦";
                            break;
                        case "1900":
                            content = "直播已结束";
                            break;
                    }
                }
                // The title colour depends on orientation, while the content colour comes only
                // from the command type.
                String contentColor = colorTitle;
                if (isLandscape){
                    contentColor="#5774A6";
                    //着是原来的背景不需要设置了
                    holder.itemView.setBackground(null);
                }else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_rectangle_99292525_bg_corner_13);
                }
                HtmlTextView tvContent = holder.getView(R.id.item_msg_cmd_tv);
                tvContent.setHtml(String.format("<img src='" + icon + "'/> <font color='" + contentColor + "'>%s</font> <font color='" + colorContent + "'>" +
                        "%s</font>", htmlText(title), htmlText(content)), new HtmlResImageGetter(getContext()));
                break;
            }
        }
    }

    /**
     * String.valueOf turns a null into the text "null" before encoding, so missing names or
     * content show that word rather than failing.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    public void setNorMsgListener(View.OnClickListener norMsgListener) {
        this.norMsgListener = norMsgListener;
    }
}
