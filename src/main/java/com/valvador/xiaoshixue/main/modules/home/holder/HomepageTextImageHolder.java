/*
 * Binds a text-and-picture item: cover image, title, author line and rich-text content, then makes
 * the whole card open a detail screen. The screen is chosen at tap time from the entry type the
 * adapter passed and the item's isAlbum flag, so the same holder behaves differently depending on
 * the entry type the adapter was built with. Each bind sets or clears the card's click listener so
 * a reused holder does not open the previous item.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.AlbumImageDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.ixtaro.lib_base.util.ImageHelp;
import com.zzhoujay.richtext.RichText;

/**
 * 描述：文字+图片Holder
 */
public class HomepageTextImageHolder extends RecyclerView.ViewHolder {

    private ImageView mImageView;
    private TextView mTitleTextView, mTeacherTextView, mContentTextView;
    private LinearLayout mTextImageLayout;

    private View mEmptyView;

    public HomepageTextImageHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.text_image_empty);
        mTextImageLayout = itemView.findViewById(R.id.text_image_layout);
        mImageView = itemView.findViewById(R.id.text_image);
        mTitleTextView = itemView.findViewById(R.id.text_image_title);
        mTeacherTextView = itemView.findViewById(R.id.text_image_teacher);
        mContentTextView = itemView.findViewById(R.id.text_image_content);
    }

    public void bindData(Context context, final HomepageResponse.DataBean dataBean, boolean isShowEmptyView, String entryType) {
        mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        //图片
        String imgUrl = dataBean.getImgUrl();
        // With no URL the image view is not touched in this call.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mImageView);
        }
        //标题
        String title = dataBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
        //老师姓名
        String teacher = dataBean.getAuthorName();
        if (TextUtils.isEmpty(teacher)) {
            mTeacherTextView.setVisibility(View.GONE);
        } else {
            mTeacherTextView.setVisibility(View.VISIBLE);
            // The teacher_name resource text is placed directly before the name, with no separator
            // added here.
            String autText = context.getString(R.string.teacher_name) + teacher;
            mTeacherTextView.setText(autText);
        }
        //内容
        String info = dataBean.getInfo();
        if (TextUtils.isEmpty(info)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            // Content is rendered as rich text rather than set as plain text, with the load bound
            // to this holder.
            RichText.from(info)
                    .bind(this)
                    .showBorder(false)
                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                    .into(mContentTextView);
        }
        //进入详情
        final String id = dataBean.getId();
        if (!TextUtils.isEmpty(id)) {
            mTextImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the two listed fragment names navigate; any other entry type makes the
                    // tap do nothing. For those two, an isAlbum of "0" opens the special edition
                    // screen, and any other value, null included, opens the album picture detail
                    // for the id.
                    switch (entryType) {
                        case "DailyRecommendFragment":
                        case "MyConcernsFragment":
                            if (TextUtils.equals(dataBean.getIsAlbum(), "0")) {
                                SpecialEditionActivity.start(context, id, dataBean.getType());
                            } else {
                                AlbumImageDetailActivity.start(context, id);
                            }
                            break;
                    }
                }
            });
        } else {
            // Clearing the listener stops a reused card from still opening the item it showed
            // before.
            mTextImageLayout.setOnClickListener(null);
        }

    }

}
