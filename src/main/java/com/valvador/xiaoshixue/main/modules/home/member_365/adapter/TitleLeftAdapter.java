/*
 * Shows a column of category titles and marks one of them as current with a highlight color and a
 * visible indicator image. The adapter itself is the single click listener for every title view,
 * and it finds the row that was tapped from the position stored in that view's tag during binding.
 * Each click reports the position and the category id to the registered OnItemClickListener.
 * setCurItem only records the index, so the caller must refresh the adapter for the new highlight
 * to appear.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;

import java.util.ArrayList;
import java.util.List;

public class TitleLeftAdapter extends RecyclerView.Adapter<TitleLeftAdapter.TitleLeftHolder> implements View.OnClickListener {

    private Context mContext;
    private List<TitleResponse.DataBean.ChildrenListBean> mBeans;
    private OnItemClickListener mItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted until setCurItem is called.
     */
    private int mCurItem = 0;

    public TitleLeftAdapter(Context context) {
        this.mContext = context;
    }

    public void setAdapterData(List<TitleResponse.DataBean.ChildrenListBean> beans) {
        mBeans = new ArrayList<>();
        mBeans = beans;
    }

    public void setCurItem(int curItem) {
        this.mCurItem = curItem;
    }

    @NonNull
    @Override
    public TitleLeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_title_left, parent, false);
        TitleLeftHolder holder = new TitleLeftHolder(view);
        // One shared listener means onClick cannot know its row from the holder, so the row comes
        // from the tag set in onBindViewHolder.
        holder.mTitleTextView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TitleLeftHolder holder, int position) {
        TitleResponse.DataBean.ChildrenListBean bean = mBeans.get(position);
        // The tag is set again on every bind because holders are recycled. It is set before the
        // null check, so a null entry still reports its position when clicked.
        holder.mTitleTextView.setTag(position);
        if (bean != null) {
            holder.mTitleTextView.setText(bean.getDescription());
        }
        // Both branches set the color and the visibility, which clears the state a recycled holder
        // kept from a row it showed before. INVISIBLE keeps the image's space, so rows do not
        // shift when the selection moves.
        if (mCurItem == position) {
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.text_ff6600));
            holder.mTitleImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_1D1B1B));
            holder.mTitleImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // Unboxes the Integer position stored by onBindViewHolder.
            int position = (int) view.getTag();
            TitleResponse.DataBean.ChildrenListBean bean = mBeans.get(position);
            // Reports an empty category id when the entry is null.
            String categoryId = "";
            if (bean != null) categoryId = bean.getId();
            mItemClickListener.onItemClick(position, categoryId);
        }
    }

    public static class TitleLeftHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        ImageView mTitleImageView;

        public TitleLeftHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.title_left_text);
            mTitleImageView = itemView.findViewById(R.id.title_left_img);
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void addItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String categoryId);
    }
}
