/*
 * Shows a list of comments in a RecyclerView, one layout_item_comment row per RowsBean in the held
 * list. The list and the viewing user's id come in through the constructor or updateCommentData,
 * which swaps both and redraws the rows. Each row's holder reads its bean by position at bind
 * time. Tapping the avatar opens the poster's home page by phone number. Tapping the complain
 * icon, which is hidden on the viewer's own comments, hands the bean to the registered
 * OnItemClickListener.
 */
package com.valvador.xiaoshixue.video_play.adpter;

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
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * 描述：评论列表
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.RecommendVideoHolder>{

    private static final int ITEM_EMPTY = 0x1;
    private static final int ITEM_CONTENT = 0x2;
    private Context mContext;
    private List<CommentListResponse.RowsBean> mDataBeans;
    /**
     * Id of the viewing user, compared against each comment's user id to decide whether that row
     * shows the complain icon.
     */
    private long mUserId;

    public CommentListAdapter(Context context, long userId, List<CommentListResponse.RowsBean> dataSets) {
        this.mContext = context;
        this.mUserId = userId;
        // The list is kept by reference and read at bind time, so changes made to it elsewhere
        // need a notify call before the rows show them.
        this.mDataBeans = dataSets;
    }

    public void updateCommentData(long userId, List<CommentListResponse.RowsBean> dataSets) {
        this.mUserId = userId;
        this.mDataBeans = dataSets;
        // Rebinds every row, because both the list and the owner check that every row depends on
        // may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecommendVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same comment layout.
        return new RecommendVideoHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendVideoHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of mDataBeans as reported by CollectionUtil.size, and bindData
        // indexes that same list, so the two must agree.
        return CollectionUtil.size(mDataBeans);
    }

    class RecommendVideoHolder extends RecyclerView.ViewHolder {

        private ImageView mIvHead;
        private TextView tvAuthor;
        private TextView tvRemark;
        private ExpandableTextView tvCommentContent;
        private TextView tvCreateTime;
        private ImageView mComplainImageView;

        public RecommendVideoHolder(@NonNull View itemView) {
            super(itemView);

            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
            mComplainImageView = itemView.findViewById(R.id.complain_img);
            mIvHead = itemView.findViewById(R.id.iv_head);
            // The expand/collapse toggle is switched on once per holder here rather than on every
            // bind.
            tvCommentContent.setToggleEnable(true);
        }

        public void bindData(final int position) {
            // The bean is fetched at bind time, and both listeners below capture this final
            // reference, so clicks on a recycled row act on the comment it currently shows.
            final CommentListResponse.RowsBean dataBean = mDataBeans.get(position);
            ImageHelp.loadCircleImage(mContext, dataBean.getHeadUrl(), mIvHead);
            mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userTel = dataBean.getUserTel();
                    // The home page is opened by phone number, so a null or empty number makes the
                    // avatar tap do nothing.
                    if (!TextUtils.isEmpty(userTel)) {
                        PersonHomePageActivity.start(mContext, userTel);
                    }
                }
            });
            String nickName = dataBean.getNickName();
            // Each text view is both hidden and cleared when its value is empty, so a recycled row
            // never keeps text from an earlier comment.
            if (TextUtils.isEmpty(nickName)) {
                tvAuthor.setVisibility(View.GONE);
                tvAuthor.setText("");
            } else {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(nickName);
            }
            // The remark gets a " · " prefix only when present: a remark "A" shows " · A", while a
            // null or "" remark hides the view.
            String remark = dataBean.getRemark();
            if (TextUtils.isEmpty(remark)) {
                remark = "";
            } else {
                remark = " · " + remark;
            }
            if (TextUtils.isEmpty(remark)) {
                tvRemark.setVisibility(View.GONE);
                tvRemark.setText("");
            } else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(remark);
            }
            String info = dataBean.getInfo();
            if (TextUtils.isEmpty(info)) {
                tvCommentContent.setVisibility(View.GONE);
                tvCommentContent.setText("");
            } else {
                tvCommentContent.setVisibility(View.VISIBLE);
                tvCommentContent.setText(info);
            }
            // The creation time is always formatted through TimeHelper.format and set, so this
            // view is never hidden.
            tvCreateTime.setText(TimeHelper.format(dataBean.getCreateTime()));
            // The icon is hidden when the comment's user id equals mUserId, meaning on the
            // viewer's own comments. The click listener below is attached either way.
            mComplainImageView.setVisibility(mUserId == dataBean.getUserId() ? View.GONE : View.VISIBLE);
            mComplainImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so taps made before
                    // setOnItemClickListener is called are dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onContentComplain(dataBean);
                    }
                }
            });
        }
    }

    /**
     * Callback for the complain icon; it receives the bean of the tapped row.
     */
    public interface OnItemClickListener {
        void onContentComplain(CommentListResponse.RowsBean dataBean);
    }

    /**
     * This field is read when a row is clicked, not when it is bound, so setting or replacing it
     * also affects rows that are already bound.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
