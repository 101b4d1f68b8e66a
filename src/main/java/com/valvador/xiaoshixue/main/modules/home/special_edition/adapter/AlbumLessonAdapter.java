/*
 * Lists an album's lessons in a RecyclerView with one row layout. Each row shows the lesson title
 * and marks the dot and content container as selected from the bean's select flag. A tap passes
 * the lesson's type, id and album type, plus the album id given at construction, to
 * GoodLessonJumpManager. A notification carrying the "viewBackground" payload reruns only the
 * selected-state binding, leaving the title and click listener untouched.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition.adapter;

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
import com.valvador.xiaoshixue.main.modules.home.fragment.GoodLessonJumpManager;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse.DataBean.ChildrenBean;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

public class AlbumLessonAdapter extends RecyclerView.Adapter<AlbumLessonAdapter.LessonHolder> {
    /**
     * Payload key that the three-argument onBindViewHolder matches by toString before rerunning
     * bindStatus alone.
     */
    private static final String UPDATE_VIEW_BACKGROUND = "viewBackground";

    private Context mContext;
    private List<ChildrenBean> mDataBeans;
    /**
     * Set only in the constructor and passed to every row's jump. updateCommentData replaces the
     * list but keeps this id.
     */
    private String mAlbumId;

    public AlbumLessonAdapter(Context context, List<ChildrenBean> dataBeans, String albumId) {
        this.mContext = context;
        this.mDataBeans = dataBeans;
        this.mAlbumId = albumId;
    }

    /**
     * Replaces the list reference and rebinds every row. The album id stays the same.
     */
    public void updateCommentData(List<ChildrenBean> dataBeans) {
        this.mDataBeans = dataBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LessonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View moreAuthorView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_album_lesson, parent, false);
        return new LessonHolder(moreAuthorView);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
        holder.bindData(position, mAlbumId);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list goes through super to the two-argument onBindViewHolder for a full
        // bind. Only the first payload is read, and any other value binds nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (TextUtils.equals(UPDATE_VIEW_BACKGROUND, payloads.get(0).toString())) {
                holder.bindStatus(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDataBeans);
    }

    // 选中指定位置，取消其他位置的选中状态
    private void modifyData(int position) {
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            ChildrenBean childrenBean = mDataBeans.get(i);
            if (childrenBean != null) {
                if (i == position) {
                    if (!childrenBean.isSelect()) {
                        childrenBean.setSelect(true);
                        notifyItemChanged(position, UPDATE_VIEW_BACKGROUND);
                    }
                } else {
                    if (childrenBean.isSelect()) {
                        childrenBean.setSelect(false);
                        notifyItemChanged(i, UPDATE_VIEW_BACKGROUND);
                    }
                }
            }
        }
    }

    /**
     * 课时Holder
     */
    class LessonHolder extends RecyclerView.ViewHolder {
        private final ImageView ivDot;
        private final View viewAlbumContentContainer; // 作品内容容器
        private final TextView tvLessonName; // 课时名称
        private final View ivPlay; // 播放

        public LessonHolder(@NonNull View itemView) {
            super(itemView);
            ivDot = itemView.findViewById(R.id.iv_dot);
            viewAlbumContentContainer = itemView.findViewById(R.id.album_content_container);
            tvLessonName = itemView.findViewById(R.id.tv_lesson_name);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        /**
         * Sets the title and the click target. The dot and container selected state are set
         * in bindStatus, which runs here and through the payload bind.
         */
        public void bindData(int position, String albumId) {
            ChildrenBean childrenBean = mDataBeans.get(position);
            tvLessonName.setText(childrenBean.getTitle());
            bindStatus(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured at bind time, so a tap sends that bean's type, id and
                    // album type together with the album id.
                    String type = childrenBean.getType();
                    GoodLessonJumpManager.jump(mContext, type, childrenBean.getId(), childrenBean.getAlbumType(), albumId);
                }
            });
        }

        public void bindStatus(int position) {
            // The dot and the container read the same flag, so their selected states always match.
            boolean isSelect = mDataBeans.get(position).isSelect();
            ivDot.setSelected(isSelect);
            viewAlbumContentContainer.setSelected(isSelect);
        }
    }
}
