/*
 * Shows a feed of followed content where each item's type string picks one of five row layouts:
 * plain text or album posts, videos, image essays, video essays, and a blank row for anything
 * else. RecyclerView calls getItemViewType, then onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder hands the item to the holder and hooks its widget's share button to
 * setShareState. Share taps from all four content rows go to the one OnAdapterClickListener set on
 * the adapter. One of the data setters must run before the list first asks for the item count,
 * because mDataBeans starts unset.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsEssayVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsImgEssayHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;

import java.util.ArrayList;
import java.util.List;

public class HomepageConcernsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Items in display order. This is either the adapter's own copy from setAdapterData or the
     * caller's list itself from updateAdapterData.
     */
    private List<HomepageResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;

    /**
     * View-type keys returned by getItemViewType and matched in onCreateViewHolder. They must stay
     * distinct, and a new layout needs its own value plus a branch in both methods.
     */
    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_ESSAY_IMG = 3;
    private static final int TYPE_ESSAY_VIDEO = 4;
    private static final int TYPE_EMPTY = 5;

    public HomepageConcernsAdapter(Context context) {
        mContext = context;
        // The inflater is built once here and reused for every row.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * reach the adapter. It sends no change notification, so it suits setup before the adapter is
     * attached. A null list throws from addAll.
     */
    public void setAdapterData(List<HomepageResponse.DataBean> data) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(data);
    }

    public void updateAdapterData(List<HomepageResponse.DataBean> data, boolean isShowFootView) {
        updateAdapterData(data, isShowFootView, true);
    }

    /**
     * Keeps the caller's list by reference, so edits the caller makes later show up here after the
     * next notify. Pass isNotify false when the caller will send its own, finer change
     * notification.
     */
    public void updateAdapterData(List<HomepageResponse.DataBean> data, boolean isShowFootView, boolean isNotify) {
        mDataBeans = data;
        mIsShowFootView = isShowFootView;
        if (isNotify) notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the server type string to a layout. For example, "video_album" gives TYPE_VIDEO (2)
        // and a ConcernsVideoHolder, while an empty or unrecognised type such as "audio" falls
        // through to TYPE_EMPTY (5).
        String type = mDataBeans.get(position).getType();
        if (!TextUtils.isEmpty(type)) {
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
        return TYPE_EMPTY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_VIDEO) {
            // 纯视频
            viewHolder = new ConcernsVideoHolder(mLayoutInflater.inflate(R.layout.holder_concerns_video, parent, false));
        } else if (viewType == TYPE_ESSAY_IMG) {
            // 短文单张图片
            viewHolder = new ConcernsImgEssayHolder(mLayoutInflater.inflate(R.layout.holder_concerns_image_essay, parent, false));
        } else if (viewType == TYPE_ESSAY_VIDEO) {
            // 短文视频
            viewHolder = new ConcernsEssayVideoHolder(mLayoutInflater.inflate(R.layout.holder_concerns_essay_video, parent, false));
        } else if (viewType == TYPE_IMG) {
            // 纯图
            viewHolder = new ConcernsImageHolder(mLayoutInflater.inflate(R.layout.holder_concerns_image, parent, false));
        } else {
            // Anything not matched above, including TYPE_EMPTY, gets a blank row that
            // onBindViewHolder leaves unbound.
            viewHolder = new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomepageResponse.DataBean bean = mDataBeans.get(position);
        // A null item leaves the recycled holder showing whatever it was last bound to.
        if (bean == null) return;

        if (holder instanceof ConcernsImageHolder) {
            ConcernsImageHolder concernsImageHolder = (ConcernsImageHolder) holder;
            concernsImageHolder.bindData(mContext, bean);
            // The listener is set on every bind and replaces the one from the holder's previous
            // position, so a share tap reports the item now shown. Care taps are ignored.
            concernsImageHolder.mConcernImgWidget.setOnWidgetClickListener(new ConcernImgWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String resourceId, String type, String title, String imgUrl, String url) {
                    setShareState(resourceId, type, title, imgUrl, url);
                }

                @Override
                public void onCareClick() {
                }
            });
        } else if (holder instanceof ConcernsVideoHolder) {
            ConcernsVideoHolder concernsVideoHolder = (ConcernsVideoHolder) holder;
            concernsVideoHolder.bindData(mContext, bean);
            concernsVideoHolder.mConcernVideoWidget.setOnWidgetClickListener(new ConcernVideoWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String resourceId, String type, String title, String imgUrl, String url) {
                    setShareState(resourceId, type, title, imgUrl, url);
                }

                @Override
                public void onCareClick() {
                }
            });
        } else if (holder instanceof ConcernsImgEssayHolder) {
            ConcernsImgEssayHolder concernsImgEssayHolder = (ConcernsImgEssayHolder) holder;
            concernsImgEssayHolder.bindData(mContext, bean);
            concernsImgEssayHolder.mConcernEssayImgWidget.setOnWidgetClickListener(new ConcernEssayImgWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String resourceId, String type, String title, String imgUrl, String url) {
                    setShareState(resourceId, type, title, imgUrl, url);
                }

                @Override
                public void onCareClick() {
                }
            });
        } else if (holder instanceof ConcernsEssayVideoHolder) {
            ConcernsEssayVideoHolder concernsEssayVideoHolder = (ConcernsEssayVideoHolder) holder;
            concernsEssayVideoHolder.bindData(mContext, bean);
            concernsEssayVideoHolder.mConcernEssayVideoWidget.setOnWidgetClickListener(new ConcernEssayVideoWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String resourceId, String type, String title, String imgUrl, String url) {
                    setShareState(resourceId, type, title, imgUrl, url);
                }

                @Override
                public void onCareClick() {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    /**
     * Drops the share tap silently when no listener has been registered.
     */
    private void setShareState(String resourceId, String type, String title, String imgUrl, String url) {
        if (mOnAdapterClickListener != null)
            mOnAdapterClickListener.onShareConcernClick(resourceId, type, title, imgUrl, url);
    }

    public interface OnAdapterClickListener {
        void onShareConcernClick(String resourceId, String type, String title, String imgUrl, String url);
    }

    /**
     * Receives share taps from every content row. It is null until setOnAdapterClickListener is
     * called, and that setter accepts null as well.
     */
    private OnAdapterClickListener mOnAdapterClickListener;

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        mOnAdapterClickListener = listener;
    }
}
