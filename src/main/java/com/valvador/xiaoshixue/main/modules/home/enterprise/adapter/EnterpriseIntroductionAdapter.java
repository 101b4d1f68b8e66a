/*
 * Feeds a RecyclerView with a list of column items and picks one of three row layouts from each
 * item's type string. getItemViewType maps the item at a position to a type code.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then hands the item
 * and the stored Context to that holder's bindData. The list is shared state set by setAdapterData
 * or updateAdapterData, and one of them has to run before the RecyclerView asks for a count,
 * because getItemCount reads the list directly.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnTextImageHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnTextVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseIntroductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; any code other than TYPE_TEXT or TYPE_VIDEO
     * falls through to the empty layout in onCreateViewHolder.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_EMPTY = 3;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ColumnResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;

    public EnterpriseIntroductionAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list with a fresh copy, so later changes to the caller's list are not seen
     * here. It sends no change notification, and a null argument throws from addAll.
     */
    public void setAdapterData(List<ColumnResponse.DataBean> data) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(data);
    }

    public void updateAdapterData(List<ColumnResponse.DataBean> data, boolean isShowFootView) {
        updateAdapterData(data, isShowFootView, true);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up in
     * the rows. With notifyDataSetChanged set to false no redraw is requested, and the caller has
     * to notify the adapter itself.
     */
    public void updateAdapterData(List<ColumnResponse.DataBean> data, boolean isShowFootView,
                                  boolean notifyDataSetChanged) {
        mDataBeans = data;
        mIsShowFootView = isShowFootView;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            return new ColumnTextImageHolder(mLayoutInflater.inflate(R.layout.holder_column_text_image, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new ColumnTextVideoHolder(
                    mLayoutInflater.inflate(R.layout.holder_column_text_video, parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, and EmptyHolder rows get no binding, so they show their
        // inflated layout as it is.
        ColumnResponse.DataBean columnResponse = mDataBeans.get(position);
        if (columnResponse != null) {
            if (holder instanceof ColumnTextImageHolder) {
                ColumnTextImageHolder columnTextImageHolder = (ColumnTextImageHolder) holder;
                columnTextImageHolder.bindData(mContext, columnResponse);
            } else if (holder instanceof ColumnTextVideoHolder) {
                ColumnTextVideoHolder columnTextVideoHolder = (ColumnTextVideoHolder) holder;
                columnTextVideoHolder.bindData(mContext, columnResponse);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type "video" gives TYPE_VIDEO, while a null item, a null or empty type, or
        // "audio" all give TYPE_EMPTY; the match is exact and case-sensitive.
        ColumnResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            String type = dataBean.getType();
            if (!TextUtils.isEmpty(type)) {
                if ("text".equals(type)) {
                    return TYPE_TEXT;
                } else if ("video".equals(type)) {
                    return TYPE_VIDEO;
                }
            }
        }
        return TYPE_EMPTY;
    }
}
