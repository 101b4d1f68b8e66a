/*
 * Fills one search-result row for a picture-and-text item: rounded cover image, title, teacher
 * line and HTML description. Tapping the row opens AlbumImageDetailActivity with the item id.
 * Views are looked up once in the constructor, and bindData runs for every position the holder is
 * reused for. On each bind, every view is either filled, or hidden, cleared or unhooked, so
 * nothing from an earlier item lingers.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.AlbumImageDetailActivity;
import com.ixtaro.lib_base.net.SearchListBean;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * @Description：针对家长必看图文类型item赋值
 */
public class SearchImageDetailHolder extends RecyclerView.ViewHolder {
    private View mEmptyView;
    private LinearLayout mTextImageLayout;
    private ImageView mImageView;
    private TextView mTitleTextView, mTeacherTextView, mContentTextView;

    public SearchImageDetailHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.text_image_empty);
        mTextImageLayout = itemView.findViewById(R.id.text_image_layout);
        mImageView = itemView.findViewById(R.id.text_image);
        mTitleTextView = itemView.findViewById(R.id.text_image_title);
        mTeacherTextView = itemView.findViewById(R.id.text_image_teacher);
        mContentTextView = itemView.findViewById(R.id.text_image_content);
    }

    public void bindData(final Context context, SearchListBean.DataBean dataBean, boolean isLast) {
        /*****************************图文******************************/
        if (isLast) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        //图
        String imageUrl = dataBean.getAttachment();
        // ImageHelp is given a corner value of 10. With no URL the drawable is cleared, so a
        // recycled row does not keep the previous cover.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imageUrl, mImageView);
        } else {
            mImageView.setImageDrawable(null);
        }

        //标题
        String title = dataBean.getName();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }

        //老师
        String author = dataBean.getAuthor();
        if (TextUtils.isEmpty(author)) {
            mTeacherTextView.setVisibility(View.GONE);
        } else {
            mTeacherTextView.setVisibility(View.VISIBLE);
            // The label is the teacher_name string resource followed directly by the author, with
            // no separator added here.
            author = context.getString(R.string.teacher_name) + author;
            mTeacherTextView.setText(author);
        }

        //内容
        String content = dataBean.getDesc();
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so its tags are rendered rather than shown as
            // text.
            mContentTextView.setText(Html.fromHtml(content));
        }

        //点击
        final String id = dataBean.getId();
        // Without an id the listener is removed, so a reused row cannot open an earlier item's
        // detail page.
        if (!TextUtils.isEmpty(id)) {
            mTextImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is passed. The item's type is not sent to the detail screen from
                    // here.
                    AlbumImageDetailActivity.start(context, id);
                }
            });
        } else {
            mTextImageLayout.setOnClickListener(null);
        }
    }
}
