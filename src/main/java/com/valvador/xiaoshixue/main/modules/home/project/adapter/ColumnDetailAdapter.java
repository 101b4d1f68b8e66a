/*
 * Feeds a RecyclerView with column entries and picks each row's layout from the entry's type
 * string. The caller supplies a list through setAdapterData or one of the updateAdapterData
 * overloads. For each position, getItemViewType maps the entry's type to a view-type constant, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then passes the
 * entry and the stored Context to that holder's bindData. The list is kept by reference, so each
 * layout pass reads whatever the caller's list holds at that moment.
 */
package com.valvador.xiaoshixue.main.modules.home.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnAlbumImageHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnAlbumTextAndVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnTextImageHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.holder.ColumnTextVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than the first three falls through to the empty layout.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_IMAGE_OR_VIDEO = 3;
    private static final int TYPE_EMPTY = 4;

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference, not copied; it must be non-null before the RecyclerView calls
     * getItemCount or getItemViewType.
     */
    private List<ColumnResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;

    public ColumnDetailAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows already on screen stay as they
     * are until some later notify call.
     */
    public void setAdapterData(List<ColumnResponse.DataBean> beans) {
        mDataBeans = new ArrayList<>();
        this.mDataBeans = beans;
    }

    /**
     * Same as the four-argument form with needRefresh true, so every call redraws the whole list.
     */
    public void updateAdapterData(List<ColumnResponse.DataBean> beans, String errorMsg, boolean isShowFootView) {
        updateAdapterData(beans, errorMsg, isShowFootView, true);
    }

    /**
     * Replaces both the list and the footer flag; with needRefresh false the RecyclerView is not
     * told, and the caller must issue its own notify call before the new items show.
     */
    public void updateAdapterData(List<ColumnResponse.DataBean> beans, String errorMsg, boolean isShowFootView, boolean needRefresh) {
        this.mDataBeans = beans;
        this.mIsShowFootView = isShowFootView;
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }


    /**
     * Delegates with needRefresh true, redrawing the whole list.
     */
    public void updateAdapterData(List<ColumnResponse.DataBean> beans, boolean showFootView) {
        updateAdapterData(beans, showFootView, true);
    }

    public void updateAdapterData(List<ColumnResponse.DataBean> beans, boolean showFootView, boolean needRefresh) {
        this.mDataBeans = beans;
        this.mIsShowFootView = showFootView;
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each recognised view type has its own layout and holder class; TYPE_EMPTY and any
        // unrecognised code get the empty layout, so every code still yields a row.
        if (viewType == TYPE_TEXT) {
            View textView = mLayoutInflater.inflate(R.layout.holder_column_text_image, parent, false);
            return new ColumnTextImageHolder(textView);
        } else if (viewType == TYPE_VIDEO) {
            View textView = mLayoutInflater.inflate(R.layout.holder_column_text_video, parent, false);
            return new ColumnTextVideoHolder(textView);
        } else if (viewType == TYPE_IMAGE_OR_VIDEO) {
            View textView = mLayoutInflater.inflate(R.layout.holder_column_album_text_video, parent, false);
            return new ColumnAlbumTextAndVideoHolder(textView);
        }
        else {
            View textView = mLayoutInflater.inflate(R.layout.holder_empty, parent, false);
            return new EmptyHolder(textView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry skips binding entirely, leaving the holder's views with whatever they
        // already show.
        ColumnResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            // Dispatch goes by holder class rather than view type; an EmptyHolder matches no
            // branch and is left unbound.
            if (holder instanceof ColumnTextImageHolder) {
                ((ColumnTextImageHolder) holder).bindData(mContext, dataBean);
            } else if (holder instanceof ColumnTextVideoHolder) {
                ((ColumnTextVideoHolder) holder).bindData(mContext, dataBean);
            } else if (holder instanceof ColumnAlbumTextAndVideoHolder) {
                ((ColumnAlbumTextAndVideoHolder) holder).bindData(mContext, dataBean);
            } else if (holder instanceof ColumnAlbumImageHolder) {
                ((ColumnAlbumImageHolder) holder).bindData();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "text_album" maps to TYPE_TEXT and the text-image layout, and "video" maps to
        // TYPE_VIDEO; null, "" or any other string such as "image" falls through to TYPE_EMPTY.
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
