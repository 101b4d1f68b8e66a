/*
 * Adapter for the horizontal list of top-level columns. It works like the second-level adapter,
 * but selection also changes the text size: 44 px for the selected row and 36 px for the rest,
 * along with different colors and an icon shown only on the selected row. A click sends the
 * column's id and its list of second-level columns to the listener, which can then show a second
 * list or load the column itself. The selection set by setCurItem shows only after the caller
 * calls notifyDataSetChanged.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * ParentTitleAdapter是一级栏目标题
 */
public class ParentTitleAdapter extends RecyclerView.Adapter<ParentTitleAdapter.ParentTitleHolder> implements View.OnClickListener {

    /**
     * Replaced by each addItemClickListener call; with no listener set, clicks do nothing.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * 父栏目标题列表条目bean集合
     */
    private List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX> mBeans;
    /**
     * 从外传入的context
     */
    private Context mContext;
    /**
     * 选中条目的索引 0默认选择第一个
     */
    private int mCurItem = 0;

    public ParentTitleAdapter(Context context) {
        mContext = context;
    }

    /**
     * 外部设置布局列表数据的方法
     *
     * @param beans response返回的数据
     */
    public void setAdapterData(List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX> beans) {
        mBeans = new ArrayList<>();
        // Keeps the caller's list reference; the activity passes the response's list in directly.
        mBeans = beans;
    }

    /**
     * 设置当前选中的item
     *
     * @param position item的位置参数
     */
    public void setCurItem(int position) {
        // Only stores the index; the activity follows this call with notifyDataSetChanged so the
        // rows rebind.
        mCurItem = position;
    }

    @NonNull
    @Override
    public ParentTitleAdapter.ParentTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_parent_title, parent, false);
        ParentTitleHolder holder = new ParentTitleHolder(view);
        // One listener handles every row's title text view; the tag set in onBindViewHolder gives
        // the position.
        holder.mTitleTextView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentTitleHolder holder, int position) {
        ProjectMemberTitleResponse.DataBean.ChildrenListBeanX beanX = mBeans.get(position);

        // 将每一条的position绑定到textView的tag
        holder.mTitleTextView.setTag(position);
        // The title is set only for non-null beans, so a null bean keeps the recycled view's
        // earlier text.
        if (beanX != null) {
            holder.mTitleTextView.setText(beanX.getDescription());
        }
        // 设置初始化选中状态，点击以后改变字号、颜色与imageView显示状态
        if (mCurItem == position) {
            // COMPLEX_UNIT_PX makes 44 and 36 raw pixels, so the sizes do not scale with screen
            // density or the user's font setting.
            holder.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_1D1B1B));
            holder.mTitleImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_636262));
            holder.mTitleImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // setAdapterData must have been called before the list is laid out.
        return mBeans.size();
    }

    /**
     * ParentTitleHolder用于保存条目视图
     */
    public static class ParentTitleHolder extends RecyclerView.ViewHolder {
        /**
         * 一级栏目标题列表的条目
         */
        TextView mTitleTextView;
        /**
         * 一级栏目标题条目被选中时的图标显示
         */
        ImageView mTitleImageView;

        public ParentTitleHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.parent_title_text);
            mTitleImageView = itemView.findViewById(R.id.parent_title_img);
        }
    }

    /**
     * 钩子返回点击指定栏目标题对应ColumnId
     */
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position comes from the tag set at bind time. A null bean at that position sends
            // no callback, whereas the child adapter reports it with an empty id.
            int position = (Integer) v.getTag();
            ProjectMemberTitleResponse.DataBean.ChildrenListBeanX beanX = mBeans.get(position);
            if (beanX != null) {
                mItemClickListener.onParentItemClick(position, beanX.getId(), beanX.getChildrenList());
            }
        }
    }

    /**
     * 提供给外部对象注册监听接口的方法
     *
     * @param listener 外部传入的监听接口
     */
    public void addItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * childList may be null or empty; the activity then hides the second list and loads the
     * top-level column by columnId.
     */
    public interface OnItemClickListener {
        /**
         * @param position  一级栏目索引
         * @param columnId  项目会员ProjectMemberFragment的ColumnId
         * @param childList 该一级栏目下的二级栏目List
         */
        void onParentItemClick(int position, String columnId, List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> childList);
    }
}
