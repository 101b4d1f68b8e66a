/*
 * Shows search results in a RecyclerView, one row per DataBean, choosing among four row layouts by
 * the bean's type string, with a blank row for anything else. Data comes in through setAdapterData
 * or updateAdapterData. getItemViewType maps each bean's type to a view type, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then passes the bean to that
 * holder's bindData, with a split flag that is false only for the first row. The list is kept by
 * reference, so a caller that changes it must also notify the adapter.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索主页签下的详情 adapter
 */
public class SearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each must
     * stay distinct, and TYPE_EMPTY is the fallback for an unknown or missing type.
     */
    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_ESSAY_IMG = 3;
    private static final int TYPE_ESSAY_VIDEO = 4;
    private static final int TYPE_EMPTY = 5;

    private final LayoutInflater mLayoutInflater;
    private List<SearchHomepageDetailResponse.DataBean> mDataBeans;
    private Context mContext;
    private boolean mIsShowFootView;

    public SearchDetailAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the list without any notify call, so once the adapter is attached RecyclerView only
     * learns of the change through a later notify.
     */
    public void setAdapterData(List<SearchHomepageDetailResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBeans;
    }

    /**
     * Defaults to notifying a full data-set change.
     */
    public void updateAdapterData(List<SearchHomepageDetailResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }

    /**
     * With isNeedNotifyDataSetChanged false the list is swapped silently, and the caller takes
     * over notifying RecyclerView before the next layout.
     */
    public void updateAdapterData(List<SearchHomepageDetailResponse.DataBean> dataBeans, boolean isShowFootView,
                                  boolean isNeedNotifyDataSetChanged) {
        mDataBeans = dataBeans;
        mIsShowFootView = isShowFootView;
        if (isNeedNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class; onBindViewHolder picks the bind
        // call from the holder's class, not from the view type.
        if (viewType == TYPE_IMG) {
            return new SearchDetailImgHolder(mLayoutInflater.inflate(R.layout.adapter_search_detail_img,
                    parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new SearchDetailVideoHolder(mLayoutInflater.inflate(R.layout.adapter_search_video_detail,
                    parent, false));
        } else if (viewType == TYPE_ESSAY_IMG) {
            return new SearchDetailEssayImgHolder(mLayoutInflater.inflate(R.layout.adapter_search_detail_essay_img,
                    parent, false));
        } else if (viewType == TYPE_ESSAY_VIDEO) {
            return new SearchDetailEssayVideoHolder(mLayoutInflater.inflate(R.layout.adapter_search_detail_essay_video,
                    parent, false));
        } else {
            // Covers TYPE_EMPTY and any unknown code; EmptyHolder is never bound below, so the
            // blank row shows only its layout.
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHomepageDetailResponse.DataBean data = mDataBeans.get(position);
        // A null bean always gets TYPE_EMPTY from getItemViewType and so an EmptyHolder, which
        // means skipping it here leaves no stale content.
        if (data != null) {
            // Position 0 gets needSplit false and every later row gets true.
            boolean needSplit = position != 0;
            if (holder instanceof SearchDetailImgHolder) {
                ((SearchDetailImgHolder) holder).bindData(mContext, data, needSplit);
            } else if (holder instanceof SearchDetailVideoHolder) {
                ((SearchDetailVideoHolder) holder).bindData(mContext, data, needSplit);
            } else if (holder instanceof SearchDetailEssayImgHolder) {
                ((SearchDetailEssayImgHolder) holder).bindData(mContext, data, needSplit);
            } else if (holder instanceof SearchDetailEssayVideoHolder) {
                ((SearchDetailEssayVideoHolder) holder).bindData(mContext, data, needSplit);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mDataBeans must be set through one of the setters before RecyclerView asks for the
        // count.
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchHomepageDetailResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            String type = dataBean.getType();
            if (!TextUtils.isEmpty(type)) {
                // Examples: "text" and "text_album" give TYPE_IMG, "video_album" gives TYPE_VIDEO,
                // "image_essay" gives TYPE_ESSAY_IMG; a null bean, empty type or any other value
                // such as "audio" falls through to TYPE_EMPTY.
                if ("text".equals(type) || "text_album".equals(type)) {
                    return TYPE_IMG;
                } else if ("video".equals(type) || "video_album".equals(type)) {
                    return TYPE_VIDEO;
                } else if ("image_essay".equals(type)) {
                    return TYPE_ESSAY_IMG;
                } else if ("video_essay".equals(type)) {
                    return TYPE_ESSAY_VIDEO;
                }
            }
        }
        return TYPE_EMPTY;
    }
}
