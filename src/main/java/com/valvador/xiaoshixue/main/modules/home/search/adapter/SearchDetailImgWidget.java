/*
 * Renders an image-and-text search result: a divider, a title, one cover image, content text, and
 * an author row with avatar, name, view count and time. The three-argument constructor inflates
 * the layout and then caches the children in initView. setWidgetData fills each child from a
 * SearchDetailModel and hides any text whose value is empty. The image field is a JSON string
 * parsed into a list of Info, and only the first entry's URL is loaded, with rounded corners.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :图文
 */
public class SearchDetailImgWidget extends LinearLayout {
    private Context mContext;
    private View mEmptyView;//顶部分割线
    private LinearLayout mTextImageLayout;
    private TextView mTitleTextView;//文本标题
    private ImageView mImageView;//图片
    private TextView mContentTextView;//内容
    private ImageView mAuthorImageView;//作者头像
    private TextView mAuthorTextView;//作者名字
    private TextView mWatchTextView;//浏览
    private TextView mTimeTextView;//时间

    public SearchDetailImgWidget(Context context) {
        this(context, null);
    }

    public SearchDetailImgWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initView runs, or its findViewById calls
     * would find nothing.
     */
    public SearchDetailImgWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_search_detail_img, this);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.text_image_empty);
        mTextImageLayout = findViewById(R.id.text_image_layout);
        mTitleTextView = findViewById(R.id.search_detail_img_title);
        mImageView = findViewById(R.id.search_detail_img_image);
        mContentTextView = findViewById(R.id.search_detail_img_content);
        mAuthorImageView = findViewById(R.id.search_detail_img_author);
        mAuthorTextView = findViewById(R.id.search_detail_img_author_name);
        mWatchTextView = findViewById(R.id.search_detail_img_watch_count);
        mTimeTextView = findViewById(R.id.search_detail_img_time);
    }

    /**
     * Every optional view is set to VISIBLE or GONE on each call, so what shows depends only on
     * the model given, not on what was bound before.
     */
    public void setWidgetData(final SearchDetailModel detailModel) {
        mEmptyView.setVisibility(detailModel.isNeedSplit() ? VISIBLE : GONE);
        //文本标题
        String title = detailModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            // Title, content and author name all pass through Html.fromHtml, so markup in them is
            // rendered rather than printed.
            mTitleTextView.setText(Html.fromHtml(title));
        }
        //图片
        setImg(mContext,detailModel);
        //内容
        String content = detailModel.getContent();
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(GONE);
        } else {
            mContentTextView.setVisibility(VISIBLE);
            mContentTextView.setText(Html.fromHtml(content));
        }
        //头像
        String headUrl = detailModel.getHeadUrl();
        ImageHelp.loadCircleImage(mContext, headUrl, mAuthorImageView);
        //名字
        String authorName = detailModel.getAuthorName();
        if (TextUtils.isEmpty(authorName)) {
            mAuthorTextView.setVisibility(GONE);
        } else {
            mAuthorTextView.setVisibility(VISIBLE);
            mAuthorTextView.setText(Html.fromHtml(authorName));
        }
        //浏览
        int watchCount = detailModel.getWatchCount();
        // Zero or negative counts hide the view. A count of 0 hides it, while 1 shows the
        // browse_count_hint string filled with the formatted number.
        if (watchCount > 0 ) {
            mWatchTextView.setVisibility(VISIBLE);
            mWatchTextView.setText(mContext.getString(R.string.browse_count_hint, FormatNumberUtil.getFormatNumber(watchCount)));
        } else {
            mWatchTextView.setVisibility(GONE);
        }
        //时间
        long createDate = detailModel.getCreateTime();
        // The time is always set, even for a zero timestamp.
        mTimeTextView.setText(TimeHelper.format(createDate));
    }

    /**
     * 加载图片
     */
    private void setImg(Context context, SearchDetailModel detailModel) {
        // The old drawable is cleared first, so when nothing parses, the view is left empty rather
        // than showing a picture from a previously bound item.
        mImageView.setImageDrawable(null);
        String imgUrl = detailModel.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            List<Info> infoList = getImageInfo(imgUrl);
            if (CollectionUtil.notEmpty(infoList)) {
                Info info = infoList.get(0);
                if (info != null) {
                    // Only the first entry of the parsed list is drawn. An empty list or a null
                    // first entry leaves the view cleared.
                    ImageHelp.loadRectangleHasCorner(10, context, info.getFileUrl(), mImageView);
                }
            }
        }
    }

    /**
     * Returns the list Gson parsed, or the starting empty ArrayList when parsing throws, as with
     * malformed JSON.
     */
    private List<Info> getImageInfo(String image) {
        List<Info> infoList = new ArrayList<Info>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            infoList = gson.fromJson(image, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
        }
        return infoList;
    }
}
