/*
 * Binds the items of one column: a cover image, an album badge, a formatted play count and a
 * title. A click opens PlaylistActivity for items whose type is "audio_album" and
 * PlayingDetailActivity for all others, passing the item id and the current entry type. The list
 * can be replaced through setAdapterData or updateAdapterData, and only updateAdapterData can
 * notify the view.
 */
package com.valvador.xiaoshixue.main.modules.listen.adapter;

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
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.PlaylistActivity;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.ArrayList;
import java.util.List;

public class EverydayListenDetailAdapter
        extends RecyclerView.Adapter<EverydayListenDetailAdapter.EverydayListenDetailHolder> {

    private Context mContext;
    private List<ListenColumnDetailResponse.DataBean> mDataBeans;

    //入口来源
    private String mEntryType;

    public EverydayListenDetailAdapter(Context context, String entryType) {
        mContext = context;
        mEntryType = entryType;
    }

    public void updateEntryType(String entryType) {
        // This affects later clicks too, because the click listener reads mEntryType when it fires
        // rather than at bind time.
        mEntryType = entryType;
    }

    public void setAdapterData(List<ListenColumnDetailResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        // Keeps the caller's list itself and does not notify. It must run before the adapter is
        // attached, since getItemCount reads the list without a null check.
        mDataBeans = dataBeans;
    }

    /**
     * 更新数据，isAdd为true时刷新列表
     */
    public void updateAdapterData(List<ListenColumnDetailResponse.DataBean> dataBeans, boolean isAdd) {
        mDataBeans = dataBeans;
        // With isAdd false the new list is stored but the view is not refreshed, so the caller
        // must notify or rely on a later rebind.
        if (isAdd) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public EverydayListenDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_everyday_listen_detail, parent, false);
        return new EverydayListenDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EverydayListenDetailHolder holder, int position) {
        ListenColumnDetailResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            //封面图
            ImageHelp.loadRectangleHasCorner(8, mContext, dataBean.getImgUrl(), holder.mCoverImageView);

            //是否专辑
            boolean isAudioAlbum = TextUtils.equals("audio_album", dataBean.getType());
            // GONE rather than INVISIBLE, so non-album rows take no space for the badge. The badge
            // is set on every bind, which resets recycled rows.
            holder.mAlbumImageView.setVisibility(isAudioAlbum ? View.VISIBLE : View.GONE);

            //热门次数
            holder.mHotTextView.setText(FormatNumberUtil.getFormatNumber(dataBean.getPlayCount()));

            //标题
            String title = dataBean.getTitle();
            // Null or empty titles become an empty string, so a recycled row never keeps the
            // previous item's title.
            holder.mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = dataBean.getId();
                    // Items with no id do nothing on click. isAudioAlbum, computed at bind time,
                    // picks which screen opens.
                    if (!TextUtils.isEmpty(id)) {
                        if (isAudioAlbum) {
                            PlaylistActivity.start(mContext, id, mEntryType);
                        } else {
                            PlayingDetailActivity.start(mContext, id, mEntryType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    static class EverydayListenDetailHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        ImageView mAlbumImageView;
        TextView mHotTextView;
        TextView mTitleTextView;

        public EverydayListenDetailHolder(@NonNull View itemView) {
            super(itemView);
            mCoverImageView = itemView.findViewById(R.id.column_detail_img);
            mAlbumImageView = itemView.findViewById(R.id.column_detail_album_icon);
            mHotTextView = itemView.findViewById(R.id.column_detail_hot_count);
            mTitleTextView = itemView.findViewById(R.id.column_detail_title);
        }
    }
}
