/*
 * Renders one live-stream card from a LiveCardModel and routes taps on it. The constructor
 * inflates the card layout into this vertical LinearLayout and caches its children once, so the
 * view fields are set before setWidgetData runs. setWidgetData fills the cover, avatar and texts,
 * and picks one of two layouts from the model type: a joined/capacity label or a formatted count.
 * It then installs the click handlers that open a person page or a portrait or landscape player.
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

/**
 * description:  单个播放器widget
 */
public class LivingSingleWidget extends LinearLayout {

    private CardView mCardView;
    private ImageView mCoverImageView;
    private ImageView mHeadImageView;
    /**
     * 作者名字
     */
    private TextView mNameTextView;
    private TextView mRemarkTextView;
    private TextView mTitleTextView;
    private TextView mCountTextView;
    private Context mContext;

    private ImageView mLogoImageView;

    private TextView mPeopleTextView;

    public LivingSingleWidget(Context context) {
        this(context, null);
    }

    public LivingSingleWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingSingleWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the children to the widget itself, which is why
        // initWidget can find them; it must run before initWidget.
        LayoutInflater.from(context).inflate(R.layout.widget_living_single, this);
        setOrientation(LinearLayout.VERTICAL);
        initWidget();
    }

    private void initWidget() {
        mCardView = findViewById(R.id.living_single_card_view);
        mCoverImageView = findViewById(R.id.living_single_cover);
        mHeadImageView = findViewById(R.id.living_single_heard);
        mNameTextView = findViewById(R.id.living_single_name);
        mRemarkTextView = findViewById(R.id.living_single_remark);
        mCountTextView = findViewById(R.id.living_single_count);
        mTitleTextView = findViewById(R.id.living_single_title);
        mTitleTextView = findViewById(R.id.living_single_title);
        mTitleTextView = findViewById(R.id.living_single_title);
        mLogoImageView = findViewById(R.id.living_single_logo);
        mPeopleTextView = findViewById(R.id.living_single_people);
    }

    /**
     * Every branch sets visibility both ways and each listener is replaced, so calling this again
     * with another model, as when the card is reused, leaves no state from the previous model.
     */
    public void setWidgetData(LiveCardModel model) {
        ImageHelp.loadRectangleHasCorner(1, mContext, model.getCoverUrl(), mCoverImageView);

        // TextUtils.equals accepts null, so a null or any other type takes the non-"2" branch with
        // the hot icon and count.
        boolean isSmallLive = TextUtils.equals("2", model.getType());

        mLogoImageView.setBackgroundResource(isSmallLive ? R.drawable.icon_living_1 :R.drawable.icon_living_hot);

        if(isSmallLive){
            mCountTextView.setVisibility(View.GONE);
            mPeopleTextView.setVisibility(View.VISIBLE);
            // A model with 3 joined users and a maximum of 10 shows "3/10".
            String peopleStr = model.getSmallClassUserNum() + "/" + model.getSmallClassMaxNum();
            mPeopleTextView.setText(peopleStr);
        }else{
            mCountTextView.setVisibility(View.VISIBLE);
            mPeopleTextView.setVisibility(View.GONE);
            mCountTextView.setText(FormatNumberUtil.getFormatNumber(model.getCount()));
        }

        ImageHelp.loadCircleImage(mContext, model.getHeadUrl(), mHeadImageView);

        // The lambda captures this model, so the avatar opens the home page of the user last
        // bound.
        mHeadImageView.setOnClickListener(v -> PersonHomePageActivity.start(mContext, model.getUserName()));

        String authorName = model.getAuthorName();
        // isEmpty is true for both null and "", so a missing name hides the view instead of
        // showing blank space.
        if(TextUtils.isEmpty(authorName)){
            mNameTextView.setVisibility(View.GONE);
        }else{
            mNameTextView.setVisibility(View.VISIBLE);
            mNameTextView.setText(authorName);
        }

        String remark  = model.getRemark();
        if(TextUtils.isEmpty(remark)){
            mRemarkTextView.setVisibility(View.GONE);
        }else{
            mRemarkTextView.setVisibility(View.VISIBLE);
            mRemarkTextView.setText(remark);
        }

        String title = model.getTitle();
        if(TextUtils.isEmpty(title)){
            mTitleTextView.setVisibility(View.GONE);
        }else{
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }

        // Only mode "web" opens the landscape player; any other mode, including null, opens the
        // portrait player with the same room id.
        mCardView.setOnClickListener(v -> {
            String mode = model.getMode();
            String roomId = model.getRoomId();
            if(TextUtils.equals("web",mode)){
                LivePullLandscapeActivity.start(mContext,roomId);
            }else{
                LivePullActivity.start(mContext,roomId);
            }

        });

    }
}
