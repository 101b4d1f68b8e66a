/*
 * Feeds a home-page RecyclerView with daily recommendation items, using a different layout for
 * each content kind. getItemViewType reads each item's type string and turns it into one of the
 * TYPE_* codes, and onCreateViewHolder turns that code into a matching holder and layout.
 * onBindViewHolder hands each item to its holder. For the two essay holders it also wires the
 * widget's care and share clicks back through OnAdapterClickListener. Data must be supplied
 * through setAdapterData or updateAdapterData before the RecyclerView asks for a count, because
 * getItemCount and both lookup methods read mDataBeans directly.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsRecommendEssayImgHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsRecommendEssayVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.RecommendTextImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.RecommendTextVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日推荐Adapter
 */

public class DailyRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. getItemViewType produces them from DataBean.getType(), and
     * onCreateViewHolder chooses a holder from them. TYPE_EMPTY is the fallback for a null item,
     * an empty type or an unrecognised type.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_ESSAY_IMG = 3;
    private static final int TYPE_ESSAY_VIDEO = 4;
    private static final int TYPE_EMPTY = 5;

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<HomepageResponse.DataBean> mDataBeans;
    private OnAdapterClickListener mOnAdapterClickListener;
    private boolean mIsShowFootView;

    public DailyRecommendAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Copies the caller's list into a fresh ArrayList, so later edits to the caller's list do not
     * reach the adapter. It does not notify the RecyclerView, so the caller must refresh it.
     */
    public void setAdapterData(List<HomepageResponse.DataBean> list) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(list);
    }

    /**
     * Shorthand for the three-argument form with isRefresh true, so the whole list is always
     * redrawn.
     */
    public void updateAdapterData(List<HomepageResponse.DataBean> list, boolean isShowFootView) {
        updateAdapterData(list, isShowFootView, true);
    }

    /**
     * Unlike setAdapterData, this keeps the caller's list object itself rather than a copy. With
     * isRefresh false the data is swapped silently, and the caller must issue its own notify call
     * before the view draws again.
     */
    public void updateAdapterData(List<HomepageResponse.DataBean> list, boolean isShowFootView, boolean isRefresh) {
        this.mDataBeans = list;
        this.mIsShowFootView = isShowFootView;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type is inflated into its own layout. Any code not matched here, TYPE_EMPTY
        // included, falls through to EmptyHolder.
        if (viewType == TYPE_TEXT) {
            return new RecommendTextImageHolder(mLayoutInflater.inflate(R.layout.holder_recommend_text_image,
                    parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new RecommendTextVideoHolder(mLayoutInflater.inflate(R.layout.holder_recommend_text_video,
                    parent, false));
        } else if (viewType == TYPE_ESSAY_IMG) {
            return new ConcernsRecommendEssayImgHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_essay_img,
                    parent, false));
        } else if (viewType == TYPE_ESSAY_VIDEO) {
            return new ConcernsRecommendEssayVideoHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_essay_video,
                    parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Null entries are allowed in the list. They are looked up before the null check, so the
        // position must still be within the list's size.
        HomepageResponse.DataBean dataBean = mDataBeans.get(position);
        boolean isFirstItem;
        // isFirstItem is true only at position 0, and only the two essay holders receive it.
        if (position == 0) {
            isFirstItem = true;
        } else {
            isFirstItem = false;
        }

        // A null item leaves the holder as it is, keeping whatever it showed for its previous
        // item.
        if (dataBean == null) {
            return;
        }

        // The text-image and text-video holders only bind data, and this adapter attaches no click
        // listeners to them.
        if (holder instanceof RecommendTextImageHolder) {
            ((RecommendTextImageHolder) holder).bindData(mContext, dataBean);
        } else if (holder instanceof RecommendTextVideoHolder) {
            ((RecommendTextVideoHolder) holder).bindData(mContext, dataBean);
        } else if (holder instanceof ConcernsRecommendEssayImgHolder) {
            final ConcernsRecommendEssayImgHolder recommendEssayImgHolder = (ConcernsRecommendEssayImgHolder) holder;
            recommendEssayImgHolder.bindData(mContext, isFirstItem, dataBean);
            // The listener is replaced on every bind, so a recycled holder's widget reports the
            // item and position it was bound to most recently.
            recommendEssayImgHolder.mConcernEssayImgWidget.setOnWidgetClickListener(new ConcernEssayImgWidget.OnWidgetClickListener() {
                @Override
                public void onCareClick() {
                    // A care click is forwarded only when the item has a non-empty author tel. The
                    // position passed on is the one captured when this row was bound.
                    String authorTel = dataBean.getAuthor_tel();
                    if (!TextUtils.isEmpty(authorTel)) {
                        setConcernState(position, authorTel);
                    }
                }

                @Override
                public void onShareClick(String title, String remark, String targetUrl, String imgUrl, String shareUrl) {
                    // Share clicks are dropped when no adapter listener has been registered.
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onShareClick(title, remark, targetUrl, imgUrl, shareUrl);
                    }
                }
            });
        } else if (holder instanceof ConcernsRecommendEssayVideoHolder) {
            final ConcernsRecommendEssayVideoHolder recommendEssayVideoHolder = (ConcernsRecommendEssayVideoHolder) holder;
            recommendEssayVideoHolder.bindData(mContext, isFirstItem, dataBean);
            // Same wiring as the image-essay branch above, applied to the video widget.
            recommendEssayVideoHolder.mConcernEssayVideoWidget.setOnWidgetClickListener(new ConcernEssayVideoWidget.OnWidgetClickListener() {
                @Override
                public void onCareClick() {
                    String authorTel = dataBean.getAuthor_tel();
                    if (!TextUtils.isEmpty(authorTel)) {
                        setConcernState(position, authorTel);
                    }
                }

                @Override
                public void onShareClick(String title, String remark, String targetUrl, String imgUrl, String shareUrl) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onShareClick(title, remark, targetUrl, imgUrl, shareUrl);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "text_album" gives TYPE_TEXT, which gives RecommendTextImageHolder.
        // "video_essay" gives TYPE_ESSAY_VIDEO. A null bean, an empty type or something like
        // "audio" gives TYPE_EMPTY.
        HomepageResponse.DataBean dataBean = mDataBeans.get(position);
        String type = dataBean == null ? null : dataBean.getType();
        if (!TextUtils.isEmpty(type)) {
            if ("text".equals(type) || "text_album".equals(type)) {
                return TYPE_TEXT;
            } else if ("video".equals(type) || "video_album".equals(type)) {
                return TYPE_VIDEO;
            } else if ("image_essay".equals(type)) {
                return TYPE_ESSAY_IMG;
            } else if ("video_essay".equals(type)) {
                return TYPE_ESSAY_VIDEO;
            } else {
                return TYPE_EMPTY;
            }
        } else {
            return TYPE_EMPTY;
        }
    }

    /**
     * Forwards the row position and the author tel, passed in as address, to the registered
     * listener. It does nothing if there is no listener.
     */
    private void setConcernState(int position, String address) {
        if (null != mOnAdapterClickListener) {
            mOnAdapterClickListener.onConcernClick(position, address);
        }
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.mOnAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Callbacks raised from the essay widgets. onConcernClick carries the bound position and the
     * author tel, and onShareClick passes the widget's share fields through unchanged.
     */
    public interface OnAdapterClickListener {
        void onConcernClick(int position, String address);

        void onShareClick(String title, String remark, String targetUrl, String imgUrl, String shareUrl);
    }
}
