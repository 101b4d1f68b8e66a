/*
 * Adapter for the vertical list of second-level columns. Each row shows a column's description,
 * and the selected position gets an accent color and a visible icon. The owner passes in the list
 * with setAdapterData and the selection with setCurItem, then calls notifyDataSetChanged itself.
 * One click listener serves every row's title text view. onBindViewHolder stores each row's
 * position in the view's tag, so onClick can find the bean and report its position and id to the
 * registered OnItemClickListener.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.adapter;

import android.content.Context;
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
 * ChildrenTitleAdapter是二级栏目标题
 */
public class ChildrenTitleAdapter extends RecyclerView.Adapter<ChildrenTitleAdapter.ChildrenTitleHolder> implements View.OnClickListener {

    /**
     * Holds one listener; addItemClickListener replaces any earlier one, and clicks are ignored
     * while it is null.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * 布局根据数据适配时传入的数据列表
     */
    private List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> mBeans;
    /**
     * 从外传入的context
     */
    private Context mContext;
    /**
     * 当前选定的item
     */
    private int mCurItem = 0;

    public ChildrenTitleAdapter(Context context) {
        mContext = context;
    }

    /**
     * 外部设置布局列表数据的方法
     *
     * @param beans response返回的数据
     */
    public void setAdapterData(List<ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean> beans) {
        mBeans = new ArrayList<>();
        // The adapter keeps the caller's list reference rather than a copy, so later changes to
        // that list show up on the next bind.
        mBeans = beans;
    }

    /**
     * 设置当前选中的item
     *
     * @param position item的位置参数
     */
    public void setCurItem(int position) {
        // Only stores the index; rows change once the caller triggers a rebind.
        mCurItem = position;
    }

    @NonNull
    @Override
    public ChildrenTitleAdapter.ChildrenTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建二级栏目标题的ViewHolder
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_children_title, parent, false);
        ChildrenTitleHolder holder = new ChildrenTitleHolder(view);
        // The same listener is shared by all rows; onClick tells the rows apart by the tag set in
        // onBindViewHolder.
        holder.mTitleTextView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildrenTitleHolder holder, int position) {
        ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean bean = mBeans.get(position);

        // 将每一条的position绑定到textView的tag
        holder.mTitleTextView.setTag(position);
        // The title is set only for non-null beans; a null bean leaves whatever text the recycled
        // view last showed.
        if (bean != null) {
            holder.mTitleTextView.setText(bean.getDescription());
        }
        // 设置初始化选中状态，点击以后改变颜色与imageView显示状态
        if (mCurItem == position) {
            // Both branches set the color and the icon, so a recycled holder never keeps the
            // previous row's selected look.
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.text_ff6600));
            holder.mTitleImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_1D1B1B));
            holder.mTitleImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // setAdapterData must run before the list is laid out; the count follows the caller's list
        // size.
        return mBeans.size();
    }

    /**
     * ChildrenTitleHolder用于保存条目视图
     */
    public static class ChildrenTitleHolder extends RecyclerView.ViewHolder {
        /**
         * 二级栏目标题列表的条目
         */
        TextView mTitleTextView;
        /**
         * 二级栏目标题条目被选中时的图标显示
         */
        ImageView mTitleImageView;

        public ChildrenTitleHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.children_title_text);
            mTitleImageView = itemView.findViewById(R.id.children_title_img);
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // columnId stays empty for a null bean, so the click is still reported; the activity
            // then skips its fragment update.
            String columnId = "";
            int position = (Integer) v.getTag();
            ProjectMemberTitleResponse.DataBean.ChildrenListBeanX.ChildrenListBean datainfo = mBeans.get(position);
            if (datainfo != null) {
                columnId = datainfo.getId();
            }
            mItemClickListener.onChildrenItemClick(position, columnId);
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
     * The activity implements this to switch the content fragment to the tapped second-level
     * column.
     */
    public interface OnItemClickListener {
        /**
         * @param position 二级栏目被选中条目的索引
         * @param columnId 项目会员ProjectMemberFragment的ColumnId
         */
        void onChildrenItemClick(int position, String columnId);
    }
}
