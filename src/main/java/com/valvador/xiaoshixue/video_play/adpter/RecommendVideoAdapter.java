/*
 * Shows recommended videos in a RecyclerView, one CommonSmallVideoWidget row per DataBean in the
 * held list. Each holder fetches its bean by position when bound and passes its id, title, cover
 * URL, length, author, watch count and creation time to the widget. Taps on the widget are
 * reported to the registered OnItemClickListener with that bean.
 */
package com.valvador.xiaoshixue.video_play.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.view.CommonSmallVideoWidget;
import com.valvador.xiaoshixue.video_play.model.RecommendVideoResponse;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * 描述：推荐视频列表
 */
public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.RecommendVideoHolder>{

    private Context mContext;
    private List<RecommendVideoResponse.DataBean> mDataBeans;

    public RecommendVideoAdapter(Context context, List<RecommendVideoResponse.DataBean> dataSets) {
        this.mContext = context;
        // The list is held by reference and read by position whenever a row is bound.
        this.mDataBeans = dataSets;
    }

    @NonNull
    @Override
    public RecommendVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendVideoHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_recommend_small_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendVideoHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The row count is CollectionUtil.size of the same list that bindData indexes by position.
        return CollectionUtil.size(mDataBeans);
    }

    class RecommendVideoHolder extends RecyclerView.ViewHolder {

        private CommonSmallVideoWidget mCommonVideoWidget;

        public RecommendVideoHolder(@NonNull View itemView) {
            super(itemView);

            mCommonVideoWidget = itemView.findViewById(R.id.common_video_widget);
        }

        public void bindData(int position) {
            final RecommendVideoResponse.DataBean dataBean = mDataBeans.get(position);
            // For a null entry the widget's data is left as it was. The click listener below is
            // still attached and would pass null.
            if (dataBean != null) {
                mCommonVideoWidget.setData(dataBean.getId(),
                        dataBean.getTitle(),
                        dataBean.getImgUrl(),
                        dataBean.getTimeLength(),
                        dataBean.getAuthor(),
                        dataBean.getWatchCount(),
                        dataBean.getCreateTime());
            }
            // The listener is set again on every bind so that it captures the bean the row
            // currently shows.
            mCommonVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so taps made before
                    // setOnItemClickListener is called are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(dataBean);
                    }
                }
            });
        }
    }

    /**
     * Callback for a tapped row; it is given that row's bean, which is null when the list entry is
     * null.
     */
    public interface OnItemClickListener {
        void onItemClick(RecommendVideoResponse.DataBean dataBean);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
