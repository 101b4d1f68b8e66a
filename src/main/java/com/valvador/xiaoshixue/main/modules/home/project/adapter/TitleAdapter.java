/*
 * Shows a list of titles, styles the one at mCurItem as selected, and reports taps to a registered
 * listener. The adapter itself is the click listener for every title TextView. onBindViewHolder
 * tags each view with its position, and onClick reads that tag back to find the entry and its id.
 * The caller sets the list with setAdapterData and the selection with setCurItem. Neither method
 * notifies the RecyclerView, so the caller must trigger the redraw.
 */
package com.valvador.xiaoshixue.main.modules.home.project.adapter;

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
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleHolder> implements View.OnClickListener {

    private Context mContext;
    private List<TitleResponse.DataBean.ChildrenListBean> mBeans;
    /**
     * Index of the selected title, starting at the first item; it is only compared with positions,
     * so an out-of-range value leaves every title unselected.
     */
    private int mCurItem = 0;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String id);
    }

    public TitleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list itself and does not notify the RecyclerView.
     */
    public void setAdapterData(List<TitleResponse.DataBean.ChildrenListBean> childrenListBeans) {
        mBeans = new ArrayList<>();
        mBeans = childrenListBeans;
    }

    /**
     * Does not redraw; call a notify method afterwards so both the old and the new selected rows
     * restyle.
     */
    public void setCurItem(int curItem) {
        mCurItem = curItem;
    }


    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_title, parent, false);
        TitleHolder holder = new TitleHolder(view);
        // One shared listener is set at creation; the tapped row is found later through the view
        // tag, which onBindViewHolder rewrites whenever the holder is reused for another position.
        holder.mTitleTextView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        TitleResponse.DataBean.ChildrenListBean childrenListBean = mBeans.get(position);
        // The tag is set before the null check, so a row with a null entry is still clickable and
        // reports its position.
        holder.mTitleTextView.setTag(position);
        if (childrenListBean != null) {
            holder.mTitleTextView.setText(childrenListBean.getDescription());
        }

        if (mCurItem == position) {// 选中
            // Sizes are raw pixels, 44 for selected and 36 otherwise, so they do not scale with
            // screen density or font settings.
            holder.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_1D1B1B));
            holder.mTitleImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.txt_636262));
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when the selection changes.
            holder.mTitleImageView.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Example: tapping the third title reads tag 2, looks up mBeans.get(2) and passes that
            // entry's id; a null entry yields an empty id, and with no listener the tap is
            // ignored.
            int position = (int) v.getTag();
            TitleResponse.DataBean.ChildrenListBean childrenListBean = mBeans.get(position);
            String id = "";
            if (childrenListBean != null) {
                id = childrenListBean.getId();
            }
            mItemClickListener.onItemClick(position, id);
        }

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    public static class TitleHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        ImageView mTitleImageView;

        public TitleHolder(@NonNull View view) {
            super(view);
            mTitleTextView = view.findViewById(R.id.title_text);
            mTitleImageView = view.findViewById(R.id.title_img);
        }
    }
}
