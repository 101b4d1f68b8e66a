/*
 * Displays a list of recommended items and opens a detail screen chosen by the item's type when a
 * row is tapped. The first row uses an image layout and every later row a normal layout.
 * setAdapterData stores the list, getItemViewType picks the layout from the position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the item to that
 * holder's setHolderData. Both holders read title, image URL, type and id from the same item bean
 * and route taps the same way.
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
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.PointRecommendResponse;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_IMG = 1;
    private final static int TYPE_NORMAL = 2;

    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    /**
     * Stays null until setAdapterData runs, so that call has to come before the RecyclerView asks
     * for the item count.
     */
    private List<PointRecommendResponse.DataBean.InfoBean> mDataBeans;

    public RecommendPointAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and does not notify the adapter, so a caller replacing
     * data after attachment has to trigger the refresh itself.
     */
    public void setAdapterData(List<PointRecommendResponse.DataBean.InfoBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMG) {
            return new ImgHolder(mLayoutInflater.inflate(R.layout.item_recommend_point_img, parent, false));
        } else {
            return new NormalHolder(mLayoutInflater.inflate(R.layout.item_recommend_point_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped rather than bound; the holder's class, not the position,
        // decides which setHolderData runs.
        PointRecommendResponse.DataBean.InfoBean infoBean = mDataBeans.get(position);
        if (infoBean != null) {
            if (holder instanceof ImgHolder) {
                ((ImgHolder) holder).setHolderData(mContext, infoBean);
            } else {
                ((NormalHolder) holder).setHolderData(mContext, infoBean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the image layout; with four items, position 0 inflates
        // item_recommend_point_img and positions 1 to 3 inflate item_recommend_point_normal.
        if (position == 0) {
            return TYPE_IMG;
        }
        return TYPE_NORMAL;
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTextView;
        private TextView mInfoTextView;

        private ImageView mCoverImageView;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.recommend_point_normal_title);
            mInfoTextView = itemView.findViewById(R.id.recommend_point_normal_info);

            mCoverImageView = itemView.findViewById(R.id.recommend_point_normal_img);
        }

        public void setHolderData(final Context context, PointRecommendResponse.DataBean.InfoBean info) {
            String title = info.getTitle();
            // Null or empty titles are written as an empty string, so a recycled holder never
            // keeps the previous item's text.
            mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);

            String infoStr = info.getInfo();
            mInfoTextView.setText(TextUtils.isEmpty(infoStr) ? "" : infoStr);

            //img
            String coverImg = info.getImgUrl();
            // The normal row loads its cover through ImgLoader, while the image row goes through
            // ImageHelp with the context.
            ImgLoader.INSTANCE.loadImage(coverImg, mCoverImageView);

            // type and id are captured as final locals at bind time, and each bind installs a new
            // listener, so a recycled row always routes with its current item.
            final String type = info.getType();

            final String id = info.getId();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by exact type string: "text" opens ImageTextDetailActivity with the
                    // id, "video" starts TenCentSuperVideoPlayActivity with "video" and false, and
                    // "audio" opens PlayingDetailActivity with "1"; any other value, null
                    // included, does nothing.
                    if (TextUtils.equals("text", type)) {
                        //detail
                        ImageTextDetailActivity.start(context, id);
                    } else if (TextUtils.equals("video", type)) {
                        TenCentSuperVideoPlayActivity.start(context, id,
                                "video", false);
                    } else if (TextUtils.equals("audio", type)) {
                        PlayingDetailActivity.start(context, id, "1");
                    }
                }
            });

        }
    }

    public static class ImgHolder extends RecyclerView.ViewHolder {

        private ImageView mCoverImageView;
        private TextView mTitleTextView;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);
            mCoverImageView = itemView.findViewById(R.id.recommend_point_img);
            mTitleTextView = itemView.findViewById(R.id.recommend_point_title);
        }

        public void setHolderData(final Context context, PointRecommendResponse.DataBean.InfoBean info) {
            // Loads the cover through ImageHelp with a corner argument of 2 instead of through
            // ImgLoader.
            ImageHelp.loadRectangleHasCorner(2,
                    context,
                    info.getImgUrl(),
                    mCoverImageView);

            String title = info.getTitle();
            mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);

            final String type = info.getType();

            final String id = info.getId();

            // Same routing as NormalHolder, so a change to the type handling has to be made in
            // both holders to keep the rows consistent.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("text", type)) {
                        //detail
                        ImageTextDetailActivity.start(context, id);
                    } else if (TextUtils.equals("video", type)) {
                        TenCentSuperVideoPlayActivity.start(context, id,
                                "video", false);
                    } else if (TextUtils.equals("audio", type)) {
                        PlayingDetailActivity.start(context, id, "1");
                    }
                }
            });

        }
    }
}
