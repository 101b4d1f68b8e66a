/*
 * Renders a picture-post card: title, author, view count, creation time, an optional album badge
 * and a thumbnail area. The thumb argument arrives as a JSON array of image entries; getImageInfo
 * parses it and setData takes the first entry's file URL. When a URL is found, setData uses the
 * single rounded thumbnail layout; when parsing yields nothing, it hides both image areas. Views
 * are looked up once in initView and reused by every setData call, so the widget can be rebound in
 * place.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class CommonInnerPictureWidget extends LinearLayout {

    private Context mContext;
    private String mResourceId;
    private TextView mTvTitle;
    private ImageView mIvThumb;

    private RoundLayout mRoundView;

    private View mThumbContainer;

    private ImageView mIvThumbOne;
    private ImageView mIvThumbTwo;
    private ImageView mIvThumbThree;

    private TextView mTvNickName;
    private TextView mTvBrowseCount;
    private TextView mTvCreateTime;


    private ViewGroup mAlbumLayout;
    private TextView mCountTextView;

    /**
     * Both shorter constructors delegate to the three-argument one, so inflation and setup happen
     * exactly once per instance.
     */
    public CommonInnerPictureWidget(Context context) {
        this(context, null);
    }

    public CommonInnerPictureWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInnerPictureWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_common_inner_picture_widget, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(VERTICAL);
        // Must follow the inflate above, since the lookups search the children it added.
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);

        mRoundView = findViewById(R.id.round_view);
        mIvThumb = findViewById(R.id.iv_thumb);

        mThumbContainer = findViewById(R.id.container);
        mIvThumbOne = findViewById(R.id.iv_thumb_one);
        mIvThumbTwo = findViewById(R.id.iv_thumb_two);
        mIvThumbThree = findViewById(R.id.iv_thumb_three);

        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvBrowseCount = findViewById(R.id.tv_browse_count);
        mTvCreateTime = findViewById(R.id.tv_create_time);

        mAlbumLayout = findViewById(R.id.album_count_layout);
        mCountTextView = findViewById(R.id.album_count_text);
    }

    public void setData(String resourceId, String title, String thumb,
                        String nickName, int browseCount, String createTime,
                        boolean isAlbum, int count) {
        mResourceId = resourceId;
        //气泡标识
        if (isAlbum) {
            // The badge shows the count with a 集 suffix, e.g. count 12 renders as 12集.
            mAlbumLayout.setVisibility(VISIBLE);
            mCountTextView.setText(count + "集");
        } else {
            mAlbumLayout.setVisibility(GONE);
        }
        //标题
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        }
        mTvNickName.setText(nickName);
        // The count is formatted by FormatNumberUtil and passed as the format argument of the
        // browse_count_hint string resource.
        mTvBrowseCount.setText(mContext.getString(R.string.browse_count_hint, FormatNumberUtil.getFormatNumber(browseCount)));
        mTvCreateTime.setText(createTime);
        List<String> thumbList = new ArrayList<>();
        if (!TextUtils.isEmpty(thumb)) {
            List<Info> infoList = getImageInfo(thumb);
            // thumbList is rebuilt on each call and only the first parsed entry's URL is added, so
            // it holds at most one URL here.
            if (CollectionUtil.notEmpty(infoList)) {
                if (CollectionUtil.size(infoList) > 0) {
                    thumbList.add(infoList.get(0).getFileUrl());
                }
                if (CollectionUtil.size(thumbList) == 1) {
                    ImgLoader.INSTANCE.loadImage(thumbList.get(0), mIvThumb);
                    // The single-image layout lets the title wrap to three lines; the other
                    // layouts below cap it at two.
                    mTvTitle.setMaxLines(3);
                    mRoundView.setVisibility(VISIBLE);
                    mThumbContainer.setVisibility(GONE);
                } else {
                    mTvTitle.setMaxLines(2);
                    mRoundView.setVisibility(GONE);
                    mThumbContainer.setVisibility(VISIBLE);
                    ImgLoader.INSTANCE.loadImage(thumbList.get(0), mIvThumbOne);
                    ImgLoader.INSTANCE.loadImage(thumbList.get(1), mIvThumbTwo);
                    ImgLoader.INSTANCE.loadImage(thumbList.get(2), mIvThumbThree);
                }
            } else {
                // Parsed list empty here, or thumb missing in the branch below: both image areas
                // are hidden and the title is capped at two lines.
                mTvTitle.setMaxLines(2);
                mRoundView.setVisibility(GONE);
                mThumbContainer.setVisibility(GONE);
            }
        } else {
            mTvTitle.setMaxLines(2);
            mRoundView.setVisibility(GONE);
            mThumbContainer.setVisibility(GONE);
        }

    }

    /**
     * The anonymous TypeToken subclass keeps the List<Info> element type at runtime, so Gson
     * builds Info objects rather than generic maps. Pretty printing affects only serialization and
     * has no effect on this parse.
     */
    private List<Info> getImageInfo(String img) {
        List<Info> infos = new ArrayList<>();
        try {
            Gson gson_ = new GsonBuilder().setPrettyPrinting().create();
            infos = gson_.fromJson(img, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
            // malformed JSON yields an empty list
        }
        return infos;
    }
}
