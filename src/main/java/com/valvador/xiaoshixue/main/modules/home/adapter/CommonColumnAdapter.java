/*
 * Shows column entries in a RecyclerView, picking each row's layout from the entry's type string.
 * getItemViewType sends "text" and "text_album" to an image holder, "video" and "video_album" to a
 * video holder, and anything else, including an empty type, to an empty holder. onCreateViewHolder
 * inflates the matching layout and onBindViewHolder passes the entry to that holder's bindData.
 * Data comes in through setAdapterData, which copies the list without notifying, or
 * updateAdapterData, which keeps the caller's list and notifies by default. One of them must run
 * before the RecyclerView asks for the item count.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.CommonColumnImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.CommonColumnVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 首页 栏目 adapter
 */
public class CommonColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_EMPTY = 5;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    private List<CommonColumnResponse.DateBean> mDataBeans;

    public CommonColumnAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies into a new list, so later edits to the caller's list don't reach the adapter. It does
     * not notify, so the caller must refresh if the adapter is already attached.
     */
    public void setAdapterData(List<CommonColumnResponse.DateBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }


    private boolean mIsShowFootView;

    /**
     * Shorthand that always calls notifyDataSetChanged.
     */
    public void updateAdapterData(List<CommonColumnResponse.DateBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }

    public void updateAdapterData(List<CommonColumnResponse.DateBean> dataBeans, boolean isShowFootView,
                                  boolean refresh) {

        // Keeps the caller's list itself, not a copy, so later edits to it show at the next bind
        // or notify.
        mDataBeans = dataBeans;
        this.mIsShowFootView = isShowFootView;

        // With refresh false, the RecyclerView only sees the new list after a later notify call.
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {


        // Any viewType other than TYPE_TEXT or TYPE_VIDEO falls through to the empty holder.
        if (viewType == TYPE_TEXT) {
            return new CommonColumnImageHolder(mLayoutInflater.inflate(R.layout.holder_common_column_image, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new CommonColumnVideoHolder(mLayoutInflater.inflate(R.layout.holder_common_column_video, parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // EmptyHolder rows get no bind, and a null entry binds nothing, so the holder keeps what
        // it showed before.
        CommonColumnResponse.DateBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            if (holder instanceof CommonColumnImageHolder) {
                ((CommonColumnImageHolder) holder).bindData(mContext, dataBean);
            } else if (holder instanceof CommonColumnVideoHolder) {
                ((CommonColumnVideoHolder) holder).bindData(mContext, dataBean);
            }

        }

    }


    @Override
    public int getItemCount() {

        return mDataBeans.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Example: "video_album" gives TYPE_VIDEO, while "audio" or "" gives TYPE_EMPTY. The match
        // is exact and case-sensitive, so "Video" also gives TYPE_EMPTY.
        String type = mDataBeans.get(position).getType();

        if (!TextUtils.isEmpty(type)) {
            if ("text".equals(type) || "text_album".equals(type)) {
                return TYPE_TEXT;
            } else if ("video".equals(type) || "video_album".equals(type)) {
                return TYPE_VIDEO;
            }
        }
        return TYPE_EMPTY;
    }
}
