/*
 * Binds a RecyclerView of comments, one layout_item_comment row per DataBean. The adapter holds
 * the list and the viewing user's id. The holder fills in author, avatar, remark, comment text,
 * time and a complaint icon, and hides each text view whose value is empty. The complaint icon
 * shows only on other users' comments, and tapping it passes the comment id to the
 * OnItemClickListener the owner set. updateCommentData replaces both the list and the user id,
 * then redraws every row.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskCommentListResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

public class AskCommentListAdapter extends RecyclerView.Adapter<AskCommentListAdapter.CommentListHolder> {
    private Context mContext;
    private List<AskCommentListResponse.DataBean> mDataBeans;
    /**
     * Id of the viewing user. Each bind compares it with the comment's author id to decide whether
     * the complaint icon shows.
     */
    private long mUserId;
    public AskCommentListAdapter(Context context, long userId,  List<AskCommentListResponse.DataBean> dataBeans) {
        mContext = context;
        mUserId = userId;
        mDataBeans = dataBeans;
    }
    /**
     * Keeps the caller's list itself rather than a copy. It redraws every row because a new user
     * id can change which rows show the complaint icon.
     */
    public void updateCommentData(long userId, List<AskCommentListResponse.DataBean> dataBeans) {
        mUserId = userId;
        mDataBeans = dataBeans;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CommentListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_comment, parent, false);
        return new CommentListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentListHolder holder, int position) {
        AskCommentListResponse.DataBean bean = mDataBeans.get(position);
        // A null entry clears the holder, so a recycled holder shows nothing of the previous row.
        if(bean!=null) {
            holder.bindData(bean);
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
            holder.tvAuthor.setText("");
            holder.clearComment();
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDataBeans);
    }



    class CommentListHolder extends RecyclerView.ViewHolder {
        private TextView tvAuthor;
        private TextView tvRemark;
        private TextView tvCreateTime;
        private ExpandableTextView tvCommentContent;
        private ImageView mIvHead;
        private ImageView mComplainImageView;
        public CommentListHolder(@NonNull View itemView) {
            super(itemView);

            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
            mComplainImageView = itemView.findViewById(R.id.complain_img);
            mIvHead = itemView.findViewById(R.id.iv_head);
            // Set once per holder at creation. Holders are reused, so later binds only change text
            // and visibility.
            tvCommentContent.setToggleEnable(true);

        }

        public void bindData(AskCommentListResponse.DataBean bean) {
            AskCommentListResponse.DataBean.CommentBean commentBean = bean.getComment();
            String authorName = bean.getAuthorName();
            // The author is filled before the comment check, so it still shows for an entry whose
            // comment is null.
            if(TextUtils.isEmpty(authorName)) {
                tvAuthor.setVisibility(View.GONE);
                tvAuthor.setText("");
            } else {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(authorName);
            }
            // With no comment body only the author is updated. The avatar, remark, content, time
            // and complaint icon are cleared.
            if(commentBean == null) {
                clearComment();
                return;
            }
            ImageHelp.loadCircleImage(mContext, bean.getAvatar(), mIvHead);
            mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            String remark = commentBean.getRemark();
            // A non-empty remark gets a middle-dot prefix, so "Teacher" becomes " · Teacher". An
            // empty or null remark becomes "" and the view is hidden.
            remark = TextUtils.isEmpty(remark)?"":" · "+remark;
            if(TextUtils.isEmpty(remark)) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(remark);
            }
            String info = commentBean.getInfo();
            if(TextUtils.isEmpty(info)) {
                tvCommentContent.setVisibility(View.GONE);
                tvCommentContent.setText("");
            } else {
                tvCommentContent.setVisibility(View.VISIBLE);
                tvCommentContent.setText(info);
            }
            tvCreateTime.setText(TimeHelper.format(bean.getTimeLong()));
            // Hidden on the viewer's own comments. With mUserId 42, a comment by user 42 hides the
            // icon and a comment by user 7 shows it.
            mComplainImageView.setVisibility(mUserId == commentBean.getUserId()?View.GONE:View.VISIBLE);
            // A new listener is attached on each bind and captures this row's comment.
            // mOnItemClickListener is read at tap time, so a listener set after binding still
            // receives the call.
            mComplainImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onContentComplain(commentBean.getId());
                    }

                }
            });

        }

        /**
         * Resets every view that depends on the comment. Removing the click listener stops a
         * cleared row from reporting the id of the comment it showed before.
         */
        private void clearComment() {
            mIvHead.setImageDrawable(null);
            tvRemark.setVisibility(View.GONE);
            tvCommentContent.setVisibility(View.GONE);
            tvCommentContent.setText("");
            tvCreateTime.setText("");
            mComplainImageView.setVisibility(View.GONE);
            mComplainImageView.setOnClickListener(null);
        }
    }

    /**
     * May be null. It can be set through the field or through setOnItemClickListener, and taps on
     * the complaint icon do nothing while it is null.
     */
    public OnItemClickListener mOnItemClickListener ;

    public interface OnItemClickListener{
        void onContentComplain(String commentId);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
