/*
 * Renders one search result that pairs an author header with text and an optional video cover,
 * inside a vertical LinearLayout inflated from its own layout. The constructor chain inflates the
 * layout and then caches the child views in initView, so setWidgetData can be called again and
 * again as a list reuses the widget. setWidgetData fills the divider, avatar, author name and
 * time, then hands off to setTextAndVideo. That method shows the HTML text and wires a click into
 * the essay detail screen. It also parses the image field as a JSON list of Info and builds the
 * video widget's data from the first entry.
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
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.main.view.CircleVideoContentWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :短文
 */
public class SearchDetailEssayVideoWidget extends LinearLayout {

    private Context mContext;
    private View mSplitView;//顶部分割线
    private ImageView mHeadImageView;//头像
    private TextView mAuthorNameTextView;//作者名字
    private TextView mCreateTimeTextView;//发布时间
    private ExpandableTextView mExpandableTextView;//文本
    private CircleVideoContentWidget mVideoWidget;//视频

    public SearchDetailEssayVideoWidget(Context context) {
        this(context, null);
    }

    public SearchDetailEssayVideoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation has to come before initView, because initView looks up children that exist only
     * once the layout has been added to this view.
     */
    public SearchDetailEssayVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_search_detail_essay_video, this);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mSplitView = findViewById(R.id.essay_video_split);
        mHeadImageView = findViewById(R.id.essay_video_head);
        mAuthorNameTextView = findViewById(R.id.essay_video_author_name);
        mCreateTimeTextView = findViewById(R.id.essay_video_create_time);
        mExpandableTextView = findViewById(R.id.essay_video_text);
        mVideoWidget = findViewById(R.id.essay_video_img);
        // Toggling on the expandable text is turned off once here, and no bind call turns it back
        // on.
        mExpandableTextView.setToggleEnable(false);
    }


    /**
     * Each optional text view is set to VISIBLE or GONE on every call, so a reused widget keeps no
     * visibility from a model bound earlier.
     */
    public void setWidgetData(final SearchDetailModel model) {
        mSplitView.setVisibility(model.isNeedSplit() ? VISIBLE : GONE);
        //头像
        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeadImageView);
        //作者名字
        String authorName = model.getAuthorName();
        if (TextUtils.isEmpty(authorName)) {
            mAuthorNameTextView.setVisibility(GONE);
        } else {
            mAuthorNameTextView.setVisibility(VISIBLE);
            // The name goes through Html.fromHtml, so markup inside it is rendered rather than
            // shown as literal text.
            mAuthorNameTextView.setText(Html.fromHtml(authorName));
        }
        //发布时间
        long createDate = model.getCreateTime();
        // The time is formatted even when it is zero; no check skips an unset timestamp.
        mCreateTimeTextView.setText(TimeHelper.format(createDate));
        //文本、视频
        setTextAndVideo(model);
    }

    /**
     * 文本、视频
     */
    private void setTextAndVideo(final SearchDetailModel model) {
        //文本
        String description = model.getContent();
        if (TextUtils.isEmpty(description)) {
            mExpandableTextView.setVisibility(GONE);
            // The text is cleared as well as hidden, so a recycled view keeps no leftover content
            // behind the hidden view.
            mExpandableTextView.setText("");
        } else {
            mExpandableTextView.setVisibility(VISIBLE);
            mExpandableTextView.setText(Html.fromHtml(description));
        }
        // The listener is replaced on every bind and reads the model captured here, so a click
        // opens the item bound last. An empty id makes the click do nothing.
        mExpandableTextView.setOnClickIntoDetailListener(new ExpandableTextView.OnClickIntoDetailListener() {
            @Override
            public void click() {
                //进入短文详情
                if (!TextUtils.isEmpty(model.getId())) {
                    ShortEssayDetailActivity.start(mContext, model.getId(), model.getType());
                }
            }
        });
        //视频
        String img = model.getImgUrl();
        // The video widget is hidden first and made visible only once a usable first Info is
        // found, so every path that fails below leaves it hidden.
        mVideoWidget.setVisibility(GONE);
        if (!TextUtils.isEmpty(img)) {
            List<Info> infoList = getImageInfo(img);
            // If the string cannot be parsed, nothing is bound here and the video widget stays
            // hidden.
            if (CollectionUtil.notEmpty(infoList)) {
                // Only the first entry is used; a string holding two Info objects shows just the
                // first one's URL, width and height.
                Info info = infoList.get(0);
                if (info != null) {
                    // The first entry's URL, width and height are copied into a new FileListBean,
                    // the type that the video widget's setData takes.
                    SingleVideoModel.FileListBean fileListBean = new SingleVideoModel.FileListBean();
                    fileListBean.setImgUrl(info.getFileUrl());
                    fileListBean.setWidth(info.getWidth());
                    fileListBean.setHeight(info.getHeight());
                    mVideoWidget.setData(fileListBean);
                    mVideoWidget.setVisibility(VISIBLE);
                }
            }
        } else {
            mVideoWidget.setVisibility(GONE);
        }
    }

    /**
     * Parses a JSON array string into a list of Info with Gson. A successful parse replaces the
     * starting empty list with Gson's result. Any exception during parsing is swallowed, and that
     * empty list is returned instead.
     */
    private List<Info> getImageInfo(String image) {
        List<Info> infoList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            infoList = gson.fromJson(image, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
        }
        return infoList;
    }
}
