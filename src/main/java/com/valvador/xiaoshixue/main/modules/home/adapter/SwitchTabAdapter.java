/*
 * Shows a row of tabs built from child-list beans, each displaying its description, with a divider
 * after every tab but the last. A tap on a tab passes its bean to a registered
 * OnItemClickListener. setData and updateItemBg both rebind all rows through notifyDataSetChanged.
 * ViewHolder is an inner class so that bindData can read the adapter's list and listener directly.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

public class SwitchTabAdapter extends RecyclerView.Adapter<SwitchTabAdapter.ViewHolder> {

    private Context mContext;
    private List<TitleResponse.DataBean.ChildrenListBean> mChildrenList;

    private OnItemClickListener mOnItemClickListener;

    public SwitchTabAdapter(Context context,
                            List<TitleResponse.DataBean.ChildrenListBean> listBeans) {
        mContext = context;
        mChildrenList = listBeans;
    }

    /**
     * Replaces the list reference and rebinds every row, which also moves the hidden divider to
     * the new last tab.
     */
    public void setData(List<TitleResponse.DataBean.ChildrenListBean> listBeans) {
        mChildrenList = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mChildrenList);
    }

    /**
     * Rebinds all rows through notifyDataSetChanged.
     */
    public void updateItemBg(int index) {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        ImageView mTitleImageView;

        View mViewLine;

        ViewHolder(View itemView) {
            super(itemView);
            this.mTitleTextView = itemView.findViewById(R.id.title_left_text);
            this.mTitleImageView = itemView.findViewById(R.id.title_left_img);

            mViewLine = itemView.findViewById(R.id.view_line);
        }

        void bindData(int position) {
            final TitleResponse.DataBean.ChildrenListBean listBean = mChildrenList.get(position);
            this.mTitleTextView.setText(listBean.getDescription());

            boolean last = false;
            if (position == CollectionUtil.size(mChildrenList) - 1) {
                last = true;
            }
            // With three tabs, positions 0 and 1 show view_line and position 2 hides it.
            mViewLine.setVisibility(last ? View.GONE : View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at tap time, so setOnItemClickListener may be
                    // called after rows are bound; with no listener set the tap is ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(listBean);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped bean itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClicked(TitleResponse.DataBean.ChildrenListBean bean);
    }
}
