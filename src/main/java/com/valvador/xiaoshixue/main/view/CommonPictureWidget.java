/*
 * Binds a text-and-picture item: the title, author nickname, formatted read count, creation time,
 * and a thumbnail area that shows either one image or a row of up to three. setData works only
 * after construction, because the constructor inflates the layout and initView caches the child
 * views. The image argument is a JSON array that getImageInfo decodes into Info objects, and their
 * file URLs decide which thumbnail layout is shown. Articles always use at most the first image.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * @content 图文
 */
public class CommonPictureWidget extends LinearLayout {

    private String mResourceId;

    private Context mContext;
    private TextView mTvTitle;
    private RoundLayout mRoundView;
    private ImageView mIvThumb;
    private View mThumbContainer;
    private ImageView mIvThumbOne;
    private ImageView mIvThumbTwo;
    private ImageView mIvThumbThree;
    private TextView mTvNickName;
    private TextView mTvBrowseCount;
    private TextView mTvCreateTime;

    public CommonPictureWidget(@NonNull Context context) {
        this(context, null);
    }

    public CommonPictureWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPictureWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_common_picture_widget, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(LinearLayout.VERTICAL);

        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        // Long titles end with an ellipsis; setData later limits them to 3 lines beside a single
        // thumbnail or 2 lines above the multi-image row.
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
    }

    public void setData(String resourceId, String title, String image, String nickName, int reads, String createTime, boolean isArticle) {
        mResourceId = resourceId;

        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        }

        mTvNickName.setText(nickName);
        // The read count is formatted by FormatNumberUtil and inserted into the browse_count_hint
        // string resource.
        mTvBrowseCount.setText(mContext.getString(R.string.browse_count_hint, FormatNumberUtil.getFormatNumber(reads)));
        mTvCreateTime.setText(createTime);

        List<String> oList = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            List<Info> infoList = getImageInfo(image);
            if (CollectionUtil.notEmpty(infoList)) {
                int len = CollectionUtil.size(infoList);
                for (int i = 0; i < len; i++) {// 获取图片集合
                    String imgPath = infoList.get(i).getFileUrl();
                    oList.add(imgPath);
                    // Breaking after the first URL puts every article into the single-thumbnail
                    // layout.
                    if (isArticle) {// 如果是篇文章只取一张图片
                        break;
                    }
                }

                // One URL goes to the rounded single view; two or more go to the three-slot row.
                if (CollectionUtil.size(oList) == 1) {// 如果是一张图片
                    // 加载单张图片相关逻辑
                    ImgLoader.INSTANCE.loadImage(oList.get(0), mIvThumb);

                    mTvTitle.setMaxLines(3);
                    mRoundView.setVisibility(VISIBLE);
                    mThumbContainer.setVisibility(GONE);
                } else {
                    // 加载三张图片相关逻辑
                    mTvTitle.setMaxLines(2);
                    mRoundView.setVisibility(GONE);
                    mThumbContainer.setVisibility(VISIBLE);

                    ImgLoader.INSTANCE.loadImage(oList.get(0), mIvThumbOne);
                    ImgLoader.INSTANCE.loadImage(oList.get(1), mIvThumbTwo);
                    // 只有两张图片时不加载第三张
                    if (CollectionUtil.size(oList) > 2) {
                        ImgLoader.INSTANCE.loadImage(oList.get(2), mIvThumbThree);
                    } else {
                        // Clearing the third slot matters when the widget is rebound: without it,
                        // an image from an earlier setData call would stay next to the two new
                        // ones.
                        mIvThumbThree.setImageDrawable(null);
                    }
                }
            } else {
                // A decode that yields no entries hides both thumbnail layouts, leaving text only.
                mRoundView.setVisibility(GONE);
                mThumbContainer.setVisibility(GONE);
            }
        } else {
            mRoundView.setVisibility(GONE);
            mThumbContainer.setVisibility(GONE);
        }
    }

    private List<Info> getImageInfo(String image) {
        List<Info> list = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The anonymous TypeToken subclass captures the generic List<Info> type, so Gson
            // builds Info objects instead of generic maps. Any parse exception is swallowed and
            // the initial empty list is returned; pretty printing only affects Gson's output, not
            // parsing.
            list = gson.fromJson(image,
                    new TypeToken<List<Info>>() {
                    }.getType());
        } catch (Exception ignore) {
        }
        return list;
    }
}
