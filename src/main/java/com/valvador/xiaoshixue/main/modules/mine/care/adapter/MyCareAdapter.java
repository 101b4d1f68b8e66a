/*
 * Feeds a RecyclerView with one layout_my_care_item row per element of an untyped object list. The
 * constructor and updateData both store the context and the list by reference, without copying,
 * and updateData also asks for a full rebind. Each holder looks up its head image, name and care
 * text views once, when it is created.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

public class MyCareAdapter extends RecyclerView.Adapter<MyCareAdapter.CareViewHolder> {

    private Context mContext;
    private List<Object> mStuList;

    public MyCareAdapter(Context context, List<Object> hashMaps) {
        mContext = context;
        mStuList = hashMaps;
    }

    public void updateData(Context context, List<Object> hashMaps) {
        mContext = context;
        mStuList = hashMaps;
        notifyDataSetChanged();
    }

    @Override
    public CareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so rows created after
        // updateData use the newer context.
        return new CareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_my_care_item, parent, false));
    }


    @Override
    public void onBindViewHolder(CareViewHolder holder, int position) {
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        return CollectionUtil.size(mStuList);
    }

    class CareViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivHead;
        private final TextView tvName;
        private final TextView tvCare;

        public CareViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCare = itemView.findViewById(R.id.tv_care);
        }

        public void bindData(int position) {
        }
    }
}
