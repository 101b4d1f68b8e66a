/*
 * Shows one recommended item in one of two inflated sections: a question card, or a card for
 * article, video or audio content. Callers pass a model to setWidgetData, which picks the section
 * by the model's type, fills it through setAskView or setOtherView, and sets the taps that open
 * the matching screen. initWidget looks up the views once in the constructor, so the inflated
 * layout must contain every id it asks for. The widget can be filled again with a new model, and
 * each call resets section visibility and click listeners.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.GuessLikeModel;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;

/**
 * 你可能想学的widget
 * <p>
 * 关注问题、图文、视频、音频展示拆分开
 */

public class GuessYouLikeWidget extends FrameLayout {

    /**
     * Kept so the click listeners and image loading can use the context after construction.
     */
    private Context mContext;

    public GuessYouLikeWidget(@NonNull Context context) {
        this(context, null);
    }

    public GuessYouLikeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessYouLikeWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout's children to the widget, so initWidget
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.widget_guess_you_liek, this);
        initWidget();
    }

    /****************************************** 图文 视频 音频 begin ************************************************/
    private ViewGroup mOtherLayout;
    /**
     * 封面
     */
    private ImageView mCoverImageView;
    /**
     * 播放图标
     */
    private ImageView mPlayImageView;
    /**
     * 标题
     */
    private TextView mOtherTitle;
    /**
     * 作者
     */
    private TextView mOtherAuthor;
    /**
     * 播放量
     */
    private TextView mOtherCount;

    /**
     * Divider under the content card, shown or hidden on each call by needUpdateSplit.
     */
    private View mOtherSplit;
    /****************************************** 图文 视频 音频 end ************************************************/

    /****************************************** 关注问题 begin ************************************************/
    private ViewGroup mAskLayout;
    private TextView mAskTitle;
    private ImageView mHeadImageView;
    private TextView mAskAuthorName;
    private TextView mAskRemark;
    private TextView mAskCount;
    private View mAskSplit;
    /****************************************** 关注问题 end ************************************************/


    private void initWidget() {
        /****************************************** 图文 视频 音频 begin ************************************************/
        mOtherLayout = findViewById(R.id.other_layout);
        mCoverImageView = findViewById(R.id.other_cover);
        mPlayImageView = findViewById(R.id.other_play_music);
        mOtherTitle = findViewById(R.id.other_title);
        mOtherAuthor = findViewById(R.id.other_author);
        mOtherCount = findViewById(R.id.other_watch_count);
        mOtherSplit = findViewById(R.id.other_layout_split);
        /****************************************** 图文 视频 音频 end ************************************************/

        /****************************************** 关注问题 begin ************************************************/
        mAskLayout = findViewById(R.id.ask_layout);
        mAskTitle = findViewById(R.id.ask_title);
        mHeadImageView = findViewById(R.id.ask_author_head);
        mAskAuthorName = findViewById(R.id.ask_author_name);
        mAskRemark = findViewById(R.id.ask_remark);
        mAskCount = findViewById(R.id.ask_watch_count);
        mAskSplit = findViewById(R.id.ask_layout_split);
        /****************************************** 关注问题 end ************************************************/
    }

    /**
     * Only the exact type "question" shows the question section; every other type, including null,
     * shows the content section. Type and id are held in final locals so the listeners below use
     * this call's values.
     */
    public void setWidgetData(GuessLikeModel data, String loginTel, boolean needUpdateSplit) {
        final String type = data.getType();
        final String id = data.getId();
        if (TextUtils.equals("question", type)) {
            mAskLayout.setVisibility(VISIBLE);
            mOtherLayout.setVisibility(GONE);
            setAskView(data, needUpdateSplit);
        } else {
            mAskLayout.setVisibility(GONE);
            mOtherLayout.setVisibility(VISIBLE);
            setOtherView(data, needUpdateSplit);
        }

        // Replaced on each call, so a reused widget opens the latest item. Only "text", "video"
        // and "audio" navigate; for any other type the tap does nothing.
        mOtherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //图文跳转
                if (TextUtils.equals("text", type)) {
                    ImageTextDetailActivity.start(mContext, id);
                    //视频跳转
                } else if (TextUtils.equals("video", type)) {
                    TenCentSuperVideoPlayActivity.start(mContext, id, "video", false);
                    //音频跳转
                } else if (TextUtils.equals("audio", type)) {
                    PlayingDetailActivity.start(mContext, id, "1");
                }
            }
        });

        // Also set when the content section is shown, but the question section is then gone and
        // gets no taps. Passes the item id together with the caller's loginTel.
        mAskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注问题
                AnswerListActivity.start(mContext, id, loginTel);
            }
        });
    }

    /**
     * 设置其他
     *
     * @param data
     */
    private void setOtherView(GuessLikeModel data, boolean needUpdateSplit) {
        // true shows the divider; false removes it from the layout.
        mOtherSplit.setVisibility(needUpdateSplit ? VISIBLE : GONE);
        //封面
        String coverUrl = data.getCoverUrl();
        ImageHelp.loadRectangleHasCorner(8, mContext, coverUrl, mCoverImageView);
        //标题
        String title = data.getTitle();
        // A null or empty title becomes "", so an earlier title is cleared rather than kept.
        mOtherTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        //作者
        String authorName = data.getAuthorName();
        mOtherAuthor.setText(TextUtils.isEmpty(authorName) ? "" : authorName);
        //类型 图文 视频 音频
        String type = data.getType();
        //浏览、播放、收听数量
        String formatNumber = FormatNumberUtil.getFormatNumber(data.getWatchCount());

        data.getTag();

        // The type picks the play icon and the count suffix, and text hides the icon. For a type
        // outside these three, the icon and the count keep whatever an earlier call set.
        if (TextUtils.equals("text", type)) {
            mPlayImageView.setVisibility(GONE);
            //阅读数量
            mOtherCount.setText(formatNumber + " 阅读");
            //视频
        } else if (TextUtils.equals("video", type)) {
            mPlayImageView.setVisibility(VISIBLE);
            CommonUtils.setViewBackground(mPlayImageView, R.drawable.icon_recommend_play);
            //播放数量
            mOtherCount.setText(formatNumber + " 播放");
            //音频
        } else if (TextUtils.equals("audio", type)) {
            mPlayImageView.setVisibility(VISIBLE);
            CommonUtils.setViewBackground(mPlayImageView, R.drawable.icon_recommend_music);
            //收听数量
            mOtherCount.setText(formatNumber + " 收听");

        }
    }

    /**
     * 设置关注问题
     *
     * @param data
     */
    private void setAskView(GuessLikeModel data, boolean needUpdateSplit) {
        mAskSplit.setVisibility(needUpdateSplit ? VISIBLE : GONE);
        //标题
        String title = data.getTitle();
        mAskTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        //头像
        ImageHelp.loadCircleImage(mContext, data.getHeadUrl(), mHeadImageView);
        //作者
        String authorName = data.getAuthorName();
        mAskAuthorName.setText(TextUtils.isEmpty(authorName) ? "" : authorName);
        //简言
        String remark = data.getRemark();
        mAskRemark.setText(TextUtils.isEmpty(remark) ? "" : remark);
        //关注数量
        mAskCount.setText(FormatNumberUtil.getFormatNumber(data.getWatchCount()) + " 关注");

        // Reset on every call and capturing this call's model, so the avatar opens the profile of
        // the current question's author, looked up by getAuthorTel.
        mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonHomePageActivity.start(mContext, data.getAuthorTel());
            }
        });
    }
}
