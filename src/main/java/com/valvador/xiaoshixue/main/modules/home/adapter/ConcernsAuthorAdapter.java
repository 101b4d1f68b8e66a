/*
 * Lists followed authors and ends with an "add" tile. The last position always gets the add layout
 * and every earlier position gets an author layout. Author rows are filled from their entry and,
 * when tapped, open PersonHomePageActivity with that entry's getAuthorTel value. The last row
 * opens CareMoreActivity. The last list entry stands in for the add tile: it must be non-null for
 * the tile's click to be wired, and its data is never shown.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.care_more.CareMoreActivity;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsAuthorAddHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsAuthorHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 关注页面 关注的作者 adapter
 */
public class ConcernsAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_AUTHOR = 0;
    private final static int TYPE_ADD = 1;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    private List<ConcernsAuthorResponse.DataBean> mDataBeans;

    public ConcernsAuthorAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * The only way this adapter receives data. It copies the list and sends no notification, so
     * set it before attaching or notify afterwards.
     */
    public void setAdapterData(List<ConcernsAuthorResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // There are only two kinds, so any type other than TYPE_AUTHOR builds the add holder.
        if (viewType == TYPE_AUTHOR) {
            return new ConcernsAuthorHolder(mLayoutInflater.inflate(R.layout.adapter_concerns_author, parent, false));
        } else {
            return new ConcernsAuthorAddHolder(mLayoutInflater.inflate(R.layout.adapter_concerns_author_add, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's entry.
        final ConcernsAuthorResponse.DataBean dataBean = mDataBeans.get(position);

        if (dataBean != null) {

            // The cast in the else branch relies on onCreateViewHolder producing only these two
            // holder classes.
            if (holder instanceof ConcernsAuthorHolder) {
                ConcernsAuthorHolder concernsAuthorHolder = (ConcernsAuthorHolder) holder;
                concernsAuthorHolder.setHolderData(dataBean);
                concernsAuthorHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonHomePageActivity.start(mContext, dataBean.getAuthorTel());
                    }
                });
            } else {

                ((ConcernsAuthorAddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CareMoreActivity.start(mContext);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Example: with 4 entries, positions 0 to 2 are authors and 3 is the add tile. With 1
        // entry, the only row is the add tile.
        if (position == mDataBeans.size() - 1) {
            return TYPE_ADD;
        }
        return TYPE_AUTHOR;
    }
}
