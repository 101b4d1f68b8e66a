/*
 * Binds one homepage data item to a video card in a RecyclerView row and sends taps on that card
 * to a special-edition page or the video player. The constructor looks up the card once, and
 * bindData reads the item's fields, fills the card, then installs or clears the click listener.
 * Because the listener is replaced on every bind, a recycled row never carries the previous item's
 * click target.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

/**
 * 视频
 */
public class RecommendTextVideoHolder extends RecyclerView.ViewHolder {

    private CommonVideoWidget mCommonVideoWidget;

    public RecommendTextVideoHolder(@NonNull View itemView) {
        super(itemView);
        mCommonVideoWidget = itemView.findViewById(R.id.common_video_widget);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean) {
        String title = dataBean.getTitle();
        String imgUrl = dataBean.getImgUrl();
        String author = dataBean.getAuthor();
        String createTime = dataBean.getCreateTime();
        String timeLength = dataBean.getTimeLength();
        String id = dataBean.getId();

        // The duration string goes to the card as it is, between the image URL and the author, and
        // any formatting is left to CommonVideoWidget.
        mCommonVideoWidget.setData(id,title, imgUrl, timeLength, author, dataBean.getWatchCount(), createTime);

        // isAlbum "0" opens the special edition page
        boolean album = TextUtils.equals(dataBean.getIsAlbum(), "0");

        // A null or empty id removes the listener, so a reused row does not open the video of the
        // item shown before it.
        if (!TextUtils.isEmpty(id)){

            mCommonVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (album){
                        SpecialEditionActivity.start(context,id,dataBean.getType());

                    }else {//视频播放详情

                        // The player receives the same id and type as the special-edition route,
                        // plus a fixed false flag.
                        TenCentSuperVideoPlayActivity.start(context,id,dataBean.getType(),false);

                    }
                }
            });
        } else {
            mCommonVideoWidget.setOnClickListener(null);
        }
    }
}
