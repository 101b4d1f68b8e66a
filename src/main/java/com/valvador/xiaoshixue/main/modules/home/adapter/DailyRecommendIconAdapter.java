/*
 * Shows a row of recommendation icons, each with an image and a title, and opens a screen when an
 * icon is tapped. setAdapterData supplies the rows, and each bind hands one row to
 * DailyRecommendIconHolder. The holder loads the image, sets the title and installs a click
 * listener that routes by the row's id. setAdapterData must run before the RecyclerView asks for a
 * count.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.CommonColumnActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.valvador.xiaoshixue.main.modules.listen.EverydayListenActivity;
import com.valvador.xiaoshixue.main.modules.live.LiveLessonActivity;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.List;

/**
 * 每日推荐图标
 */
public class DailyRecommendIconAdapter extends RecyclerView.Adapter<DailyRecommendIconAdapter.DailyRecommendIconHolder> {

    private List<DailyRecommendIconInfoResponse.RowsBean> mRowsBeans;
    private Context mContext;

    public DailyRecommendIconAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView, so the caller
     * must refresh it after calling this.
     */
    public void setAdapterData(List<DailyRecommendIconInfoResponse.RowsBean> rowsBeans) {
        this.mRowsBeans = rowsBeans;
    }

    @NonNull
    @Override
    public DailyRecommendIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_daily_recommend_icon,
                parent, false);
        return new DailyRecommendIconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyRecommendIconHolder holder, int position) {
        // Null rows are skipped, so a recycled holder keeps its previous image, title and click
        // target.
        DailyRecommendIconInfoResponse.RowsBean rowsBean = mRowsBeans.get(position);
        if (rowsBean != null) {
            holder.setHolderData(mContext, rowsBean);
        }
    }

    @Override
    public int getItemCount() {
        return mRowsBeans.size();
    }

    static class DailyRecommendIconHolder extends RecyclerView.ViewHolder {
        private ImageView mIconImageView;
        private TextView mTextView;

        public DailyRecommendIconHolder(@NonNull View itemView) {
            super(itemView);
            mIconImageView = itemView.findViewById(R.id.daily_recommend_icon_img);
            mTextView = itemView.findViewById(R.id.daily_recommend_icon_text);
        }

        /**
         * Each bind overwrites the image, the title and the click listener, so a recycled item
         * always opens the screen for the row it now shows.
         */
        public void setHolderData(final Context context, DailyRecommendIconInfoResponse.RowsBean rowsBean) {
            ImgLoader.INSTANCE.loadImage(rowsBean.getImgUrl(), mIconImageView);
            final String title = rowsBean.getTitle();
            mTextView.setText(title);
            final String id = rowsBean.getId();
            // Routing compares the row id with two fixed ids. The first opens LiveLessonActivity
            // and the second opens EverydayListenActivity. Any other id, including null, opens
            // CommonColumnActivity with this row's title and id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果id是直播课
                    if (TextUtils.equals("15198e77fa6f4d87948e1dc9c123b470", id)) {
                        LiveLessonActivity.start(context);
                    } else if (TextUtils.equals("c3c8452590364d689071737eb0d07fbf", id)) {
                        EverydayListenActivity.start(context);
                    } else {
                        CommonColumnActivity.start(context, title, id);
                    }
                }
            });
        }
    }
}
