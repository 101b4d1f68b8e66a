/*
 * Drives the recommendation feed on the follow page. It maps each row's type string to one of four
 * widget holders, or to an empty holder. Each holder binds the row along with whether it is first.
 * Then the holder's widget routes follow and share clicks through setConcernState and
 * setShareState to one OnAdapterClickListener set by the host. Follow clicks carry the row
 * position and the row's author_tel, and are dropped when author_tel is empty. Share clicks
 * forward the five share strings unchanged. Data arrives through setAdapterData, which copies
 * without notifying, or updateAdapterData, which uses the caller's list and notifies by default.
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
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsRecommendImageHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.ConcernsRecommendVideoHolder;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 关注页面 关注推荐 adapter
 */
public class ConcernsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys that getItemViewType returns and onCreateViewHolder reads back. Only their
     * distinctness matters.
     */
    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_ESSAY_IMG = 3;
    private static final int TYPE_ESSAY_VIDEO = 4;
    private static final int TYPE_EMPTY = 5;

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ConcernsRecommendResponse.RowsBean> mRowsBeans;

    public ConcernsRecommendAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Copies the list and does not notify. Call it before attaching, or notify afterwards.
     */
    public void setAdapterData(List<ConcernsRecommendResponse.RowsBean> rowsBeans) {
        mRowsBeans = new ArrayList<>();
        mRowsBeans.addAll(rowsBeans);
    }

    private boolean mIsShowFootView;

    /**
     * Shorthand that always refreshes.
     */
    public void updateAdapterData(List<ConcernsRecommendResponse.RowsBean> rowsBeans, boolean isShowFootView) {
        updateAdapterData(rowsBeans, isShowFootView, true);
    }

    public void updateAdapterData(List<ConcernsRecommendResponse.RowsBean> rowsBeans, boolean isShowFootView,
                                  boolean refresh) {

        // Stores the caller's list, not a copy, so edits the caller makes later are seen at the
        // next bind.
        mRowsBeans = rowsBeans;
        this.mIsShowFootView = isShowFootView;

        // With refresh false, the new list only appears after the caller sends its own notify.
        if (refresh) {
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The checks test distinct constants, so their order does not matter. Unknown types get
        // the empty holder.
        if (viewType == TYPE_VIDEO) {
            return new ConcernsRecommendVideoHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_video, parent, false));
        } else if (viewType == TYPE_ESSAY_IMG) {
            return new ConcernsRecommendEssayImgHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_essay_img, parent, false));
        } else if (viewType == TYPE_ESSAY_VIDEO) {
            return new ConcernsRecommendEssayVideoHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_essay_video, parent, false));
        } else if (viewType == TYPE_IMG) {
            return new ConcernsRecommendImageHolder(mLayoutInflater.inflate(R.layout.holder_concerns_recommend_image, parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    /**
     * Each branch follows the same steps: bind the row, then replace the widget's click listener.
     * This runs on every bind, so a recycled holder's widget always reports for its current row.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Declared final so the anonymous listeners below capture this row.
        final ConcernsRecommendResponse.RowsBean rowsBean = mRowsBeans.get(position);

        // Only position 0 is first. The holders receive this flag through bindData.
        boolean isFirst = position == 0;
        // A null row binds nothing and sets no listener, leaving the recycled holder as it was.
        if (rowsBean != null) {

            if (holder instanceof ConcernsRecommendImageHolder) {

                ConcernsRecommendImageHolder holderNew = (ConcernsRecommendImageHolder) holder;
                holderNew.bindData(mContext, isFirst, rowsBean);

                ((ConcernsRecommendImageHolder) holder).mConcernImgWidget.setOnWidgetClickListener(new ConcernImgWidget.OnWidgetClickListener() {
                    @Override
                    public void onCareClick() {
                        // author_tel is read when the click happens, not when the row binds, so it
                        // reflects the row object at that moment.
                        String authorTel = rowsBean.getAuthor_tel();
                        if (!TextUtils.isEmpty(authorTel)) {
                            // The position is the value captured at bind time; the suppressed lint
                            // warning concerns this. It matches the row only while the list has
                            // not shifted since this bind.
                            setConcernState(position, authorTel);
                        }
                    }

                    @Override
                    public void onShareClick(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare) {
                        // Share data comes from the widget, not from rowsBean, and is passed on
                        // unchanged.
                        setShareState(shareTitle, shareDesc, shareUrl, sharePic, isShare);
                    }
                });

            } else if (holder instanceof ConcernsRecommendVideoHolder) {
                // Same wiring as the image branch. Each widget class declares its own
                // OnWidgetClickListener type, so the listener block is repeated for every type.
                ConcernsRecommendVideoHolder holderNew = (ConcernsRecommendVideoHolder) holder;
                holderNew.bindData(mContext, isFirst, rowsBean);

                ((ConcernsRecommendVideoHolder) holder).mConcernVideoWidget.setOnWidgetClickListener(new ConcernVideoWidget.OnWidgetClickListener() {
                    @Override
                    public void onCareClick() {
                        String authorTel = rowsBean.getAuthor_tel();
                        if (!TextUtils.isEmpty(authorTel)) {
                            setConcernState(position, authorTel);
                        }
                    }

                    @Override
                    public void onShareClick(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare) {
                        setShareState(shareTitle, shareDesc, shareUrl, sharePic, isShare);
                    }
                });

            } else if (holder instanceof ConcernsRecommendEssayImgHolder) {
                // Essay-with-image rows use the same follow and share routing.
                ConcernsRecommendEssayImgHolder holderNew = (ConcernsRecommendEssayImgHolder) holder;
                holderNew.bindData(mContext, isFirst, rowsBean);

                ((ConcernsRecommendEssayImgHolder) holder).mConcernEssayImgWidget.setOnWidgetClickListener(new ConcernEssayImgWidget.OnWidgetClickListener() {
                    @Override
                    public void onCareClick() {
                        String authorTel = rowsBean.getAuthor_tel();
                        if (!TextUtils.isEmpty(authorTel)) {
                            setConcernState(position, authorTel);
                        }
                    }

                    @Override
                    public void onShareClick(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare) {
                        setShareState(shareTitle, shareDesc, shareUrl, sharePic, isShare);
                    }
                });


            } else if (holder instanceof ConcernsRecommendEssayVideoHolder) {
                // Essay-with-video rows use the same follow and share routing.
                ConcernsRecommendEssayVideoHolder holderNew = (ConcernsRecommendEssayVideoHolder) holder;
                holderNew.bindData(mContext, isFirst, rowsBean);

                ((ConcernsRecommendEssayVideoHolder) holder).mConcernEssayVideoWidget.setOnWidgetClickListener(new ConcernEssayVideoWidget.OnWidgetClickListener() {
                    @Override
                    public void onCareClick() {
                        String authorTel = rowsBean.getAuthor_tel();
                        if (!TextUtils.isEmpty(authorTel)) {
                            setConcernState(position, authorTel);
                        }
                    }

                    @Override
                    public void onShareClick(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare) {
                        setShareState(shareTitle, shareDesc, shareUrl, sharePic, isShare);
                    }
                });

            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts every row, empty-type ones included; those take a slot showing the empty layout.
        return mRowsBeans.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Example: "image_essay" gives TYPE_ESSAY_IMG, and "text_album" gives TYPE_IMG, the same
        // type as "text". A type such as "audio" gives TYPE_EMPTY.
        String type = mRowsBeans.get(position).getType();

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


    /**
     * Clicks are dropped silently when no listener is set. The concern argument is the row's
     * author_tel.
     */
    private void setConcernState(int position, String concern) {
        if (mOnAdapterClickListener != null) {
            mOnAdapterClickListener.onConcernClick(position, concern);
        }
    }

    /**
     * Like setConcernState, this does nothing without a listener.
     */
    private void setShareState(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare) {
        if (mOnAdapterClickListener != null) {
            mOnAdapterClickListener.onShareClick(shareTitle, shareDesc, shareUrl, sharePic, isShare);
        }
    }

    private OnAdapterClickListener mOnAdapterClickListener;

    /**
     * A single listener: setting a new one replaces the old one, and passing null turns the
     * callbacks off.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        mOnAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Implemented by the host, which receives follow requests with the position and author_tel,
     * and share requests with the widget's share fields.
     */
    public interface OnAdapterClickListener {

        /**
         * 关注作者
         */
        void onConcernClick(int position, String concernTel);

        /**
         * 分享
         */
        void onShareClick(String shareTitle, String shareDesc, String shareUrl, String sharePic, String isShare);
    }
}
