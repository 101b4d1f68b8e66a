/*
 * Shows the fixed menu rows from MineListModel: each row has an icon background and a text
 * resource, and the last row has no divider. A row tap sends that row's text resource id to a
 * single OnAdapterClickListener, which uses the id as the row's key.
 */
package com.valvador.xiaoshixue.main.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.MineListModel;

import java.util.ArrayList;
import java.util.List;

public class MineListAdapter extends RecyclerView.Adapter<MineListAdapter.MineListHolder> {

    /**
     * 数据
     */
    private List<MineListModel> mModels = new ArrayList<>();
    private OnAdapterClickListener mOnAdapterClickListener;

    public MineListAdapter(List<MineListModel> models) {
        // The list passed in replaces the empty initial list and is kept by reference.
        this.mModels = models;
    }

    @NonNull
    @Override
    public MineListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_list, parent, false);
        return new MineListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineListHolder holder, int position) {
        MineListModel mineListModel = mModels.get(position);
        // The icon is set as the background, not as the image content.
        holder.mIconImageView.setBackgroundResource(mineListModel.getDrawableId());
        holder.mNameTextView.setText(mineListModel.getTextId());
        // The divider is hidden only on the last row. For example, with 5 rows only position 4
        // hides it.
        holder.mSplitView.setVisibility(position == (mModels.size() - 1) ? View.GONE : View.VISIBLE);

        // The listener field is read at tap time, so one set after binding still gets the click;
        // with no listener, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnAdapterClickListener) {
                    mOnAdapterClickListener.onAdapterListener(mineListModel.getTextId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    static class MineListHolder extends RecyclerView.ViewHolder {

        ImageView mIconImageView;
        TextView mNameTextView;
        View mSplitView;

        public MineListHolder(@NonNull View itemView) {
            super(itemView);
            mIconImageView = itemView.findViewById(R.id.mine_list_icon);
            mNameTextView = itemView.findViewById(R.id.mine_list_text);
            mSplitView = itemView.findViewById(R.id.split_line);
        }
    }


    /**
     * The text resource id serves as both the row's label and its identifier, so two rows with the
     * same text could not be told apart.
     */
    public interface OnAdapterClickListener {
        /**
         * 条目点击回调
         * @param textId 条目文字的资源id
         */
        void onAdapterListener(int textId);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.mOnAdapterClickListener = listener;
    }
}
