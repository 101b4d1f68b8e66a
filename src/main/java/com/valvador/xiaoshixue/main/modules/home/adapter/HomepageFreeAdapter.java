/*
 * Lists free-trial column items. Each item becomes an image-and-text row when its type is "text",
 * a video row when it is "video", and a blank row otherwise. Data arrives through setAdapterData
 * (copied, no notify) or updateAdapterData (kept by reference, optional notify), and each bind
 * hands the item to the matching holder's bindData. Until data is set, the list reports zero
 * items.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.FreeTextImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.FreeTextVideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Des： 首页 - 免费体验
 */
public class HomepageFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ColumnResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_EMPTY = 3;

    public HomepageFreeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies into a new ArrayList and sends no change notification, so the caller must notify if
     * the adapter is already attached.
     */
    public void setAdapterData(List<ColumnResponse.DataBean> data) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(data);
    }

    public void updateAdapterData(List<ColumnResponse.DataBean> data, boolean isShowFootView) {
        updateAdapterData(data, isShowFootView, true);
    }

    /**
     * Stores the caller's list itself rather than a copy; isNotify false skips the full refresh.
     */
    public void updateAdapterData(List<ColumnResponse.DataBean> data, boolean isShowFootView, boolean isNotify) {
        mDataBeans = data;
        mIsShowFootView = isShowFootView;
        if (isNotify) notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ColumnResponse.DataBean bean = mDataBeans.get(position);
        // Null entries get TYPE_EMPTY here and are skipped in onBindViewHolder, so they show as
        // blank rows.
        if (bean != null) {
            String type = bean.getType();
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_TEXT) {
            // 图文
            viewHolder = new FreeTextImageHolder(mLayoutInflater.inflate(R.layout.holder_recommend_text_image, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            // 视频
            viewHolder = new FreeTextVideoHolder(mLayoutInflater.inflate(R.layout.holder_recommend_text_video, parent, false));
        } else {
            // Types other than the two content kinds get a blank holder that is never bound.
            viewHolder = new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColumnResponse.DataBean bean = mDataBeans.get(position);
        if (bean == null) return;

        // Only the two content holders take data; an EmptyHolder falls through with nothing to
        // bind.
        if (holder instanceof FreeTextImageHolder) {
            FreeTextImageHolder textImgHolder = (FreeTextImageHolder) holder;
            textImgHolder.bindData(mContext, bean);
        } else if (holder instanceof FreeTextVideoHolder) {
            FreeTextVideoHolder textVideoHolder = (FreeTextVideoHolder) holder;
            textVideoHolder.bindData(mContext, bean);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero before any data setter runs, so the list can be attached before data
        // arrives.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }
}
