/*
 * Card for a live session in progress. setWidgetData fills the cover, a type logo, the audience
 * figure, the title and the author details from a LiveCardModel. The type string "2" is treated as
 * a small class, which shows current and maximum seats instead of the formatted viewer count.
 * Tapping the avatar opens the author's home page, and tapping the card opens the room in the
 * landscape or portrait player depending on its mode. Both click listeners capture the model
 * passed in and are replaced on every call.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.live.model.LiveCardModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_util.FormatNumberUtil;

public class LivingDoubleWidget extends LinearLayout {

    private ImageView mCoverImageView;
    private CardView mCardView;
    private TextView mCountTextView;
    private TextView mPeopleTextView;
    private TextView mTitleTextView;
    private ImageView mHeardImageView;
    private TextView mNameTextView;
    private TextView mRemarkTextView;
    private ImageView mLogoImageView;
    private Context mContext;

    public LivingDoubleWidget(Context context) {
        this(context, null);
    }

    public LivingDoubleWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingDoubleWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_living_more_one, this);
        setOrientation(VERTICAL);
        initWidget();
    }

    private void initWidget() {
        mCardView = findViewById(R.id.living_double_card_view);
        mCoverImageView = findViewById(R.id.living_double_cover);
        mCountTextView = findViewById(R.id.living_double_count);
        mTitleTextView = findViewById(R.id.living_double_title);
        mHeardImageView = findViewById(R.id.living_double_heard);
        mNameTextView = findViewById(R.id.living_double_name);
        mRemarkTextView = findViewById(R.id.living_double_remark);
        mLogoImageView = findViewById(R.id.living_double_logo);
        mPeopleTextView = findViewById(R.id.living_double_people);
    }

    public void setWidgetData(LiveCardModel model) {
        // 加载封面图片
        ImageHelp.loadRectangleHasCorner(10, mContext, model.getCoverUrl(), mCoverImageView);
        // Any type other than "2", including null, takes the regular branch with the second logo
        // and the viewer count.
        boolean isSmallClass = TextUtils.equals("2", model.getType());
        mLogoImageView.setBackgroundResource(isSmallClass ? R.drawable.icon_living_1 : R.drawable.icon_living_2);
        if (isSmallClass) {
            mCountTextView.setVisibility(GONE);
            mPeopleTextView.setVisibility(VISIBLE);
            // Shows seats as "current/max", for example 3 users in a class of 8 gives "3/8".
            String text = model.getSmallClassUserNum() + "/" + model.getSmallClassMaxNum();
            mPeopleTextView.setText(text);
        } else {
            mCountTextView.setVisibility(VISIBLE);
            mPeopleTextView.setVisibility(GONE);
            // Only one of the two count views is visible at a time, so each branch sets both
            // visibilities explicitly.
            mCountTextView.setText(FormatNumberUtil.getFormatNumber(model.getCount()));
        }

        String title = model.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(title);
        }
        // 作者头像
        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeardImageView);
        // A new listener is set on each call, so a reused widget always opens the page of the
        // latest model's author.
        mHeardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonHomePageActivity.start(mContext, model.getUserName());
            }
        });
        // 姓名
        String name = model.getAuthorName();
        if (TextUtils.isEmpty(name)) {
            mNameTextView.setVisibility(GONE);
        } else {
            mNameTextView.setVisibility(VISIBLE);
            mNameTextView.setText(name);
        }
        // 简介
        String remark = model.getRemark();
        if (TextUtils.isEmpty(remark)) {
            // Unlike the notice card, an empty remark here is GONE, so the card collapses that
            // row.
            mRemarkTextView.setVisibility(GONE);
        } else {
            mRemarkTextView.setVisibility(VISIBLE);
            mRemarkTextView.setText(remark);
        }
        mCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mode = model.getMode();
                String rid = model.getRoomId();
                // A "web" mode opens the landscape player, and every other mode, including null,
                // opens the portrait player with the room id.
                if (TextUtils.equals("web", mode)) {
                    LivePullLandscapeActivity.start(mContext, rid);
                }else {
                    LivePullActivity.start(mContext, rid);
                }
            }
        });
    }
}
