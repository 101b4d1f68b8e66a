/*
 * Shows one of the user's own questions from a MyAskModel: title and content, each hidden when
 * empty, an answer and follow count line, the creation time, and an invite section listing invited
 * names. The constructor inflates widget_my_ask and binds the views in initWidget, after which
 * setWidgetData can be called for each model. The invite names are turned into colored text by
 * getInviteName.
 */
package com.valvador.xiaoshixue.main.modules.ask.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.MyAskModel;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.List;

/**
 * 这是我的提问的自定义控件类
 */
public class MyAskWidget extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mOtherTextView;
    private TextView mTimeTextView;
    private View mSplitView;
    private ViewGroup mInviteLayout;
    private TextView mNamesTextView;

    public MyAskWidget(Context context) {
        this(context,null);
    }

    public MyAskWidget(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyAskWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_my_ask,this);

        // Vertical orientation is set after inflation, and initWidget runs last so its lookups
        // find the inflated children.
        setOrientation(VERTICAL);
        initWidget();
    }

    private void initWidget() {
        mTitleTextView = findViewById(R.id.my_ask_title);
        mContentTextView = findViewById(R.id.my_ask_content);
        mOtherTextView = findViewById(R.id.my_ask_other);
        mTimeTextView = findViewById(R.id.my_ask_time);
        mSplitView = findViewById(R.id.split_view);
        mInviteLayout = findViewById(R.id.your_invite_layout);
        mNamesTextView = findViewById(R.id.your_invite_text);
    }

    /**
     * Expects a non-null model and sets every view on each call, clearing empty title and content
     * so a reused widget shows nothing from an earlier model.
     */
    public void setWidgetData(final MyAskModel model) {
        String title = model.getTitle();
        // 标题
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(title);
        }

        //内容
        String content = model.getContent();
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(GONE);
            mContentTextView.setText("");
        } else {
            mContentTextView.setVisibility(VISIBLE);
            mContentTextView.setText(content);
        }

        //其他信息
        String other = FormatNumberUtil.getFormatNumber(model.getAnswerCount()) + "回答 · " + FormatNumberUtil.getFormatNumber(model.getCareCount()) + "关注";
        mOtherTextView.setText(other);

        //时间
        mTimeTextView.setText(TimeHelper.format(model.getCreateTime()));

        //设置您邀请的内容
        List<String> names = model.getNames();
        // The divider and the invite layout are shown or hidden together, depending only on
        // whether the names list has any entries.
        if (CollectionUtil.isEmpty(names)) {
            mSplitView.setVisibility(GONE);
            mInviteLayout.setVisibility(GONE);
        } else {
            mSplitView.setVisibility(VISIBLE);
            mInviteLayout.setVisibility(VISIBLE);
            mNamesTextView.setText(getInviteName(names));
        }
    }

    /**
     * Joins names with the R.string.promulgate separator. With four or more names (the flag
     * triggers at exactly four), only the first three are used and R.string.and_so_on is appended.
     * Example: [A, B, C, D, E] gives A, separator, B, separator, C, then the suffix.
     */
    private SpannableStringBuilder getInviteName(List<String> names) {
        int size = names.size();
        boolean isGreaterThanFour = false;
        if (size >= 4) {
            size = 3;
            isGreaterThanFour = true;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(names.get(i));
            if (i != size - 1) {
                builder.append(getContext().getString(R.string.promulgate));
            }
        }

        if (isGreaterThanFour) {
            builder.append(getContext().getString(R.string.and_so_on));
        }

        int length1 = builder.length();
        if (isGreaterThanFour) {
            // Excludes the last character from the first color span so it can take the second
            // color below; without the suffix the whole text gets the first color.
            length1 -= 1;
        }
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_60709E)),0,length1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (isGreaterThanFour) {
            int length2 = builder.length();
            // Colors only the final character, the last one of the appended suffix string.
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1D1B1B)),length2-1,length2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private String getName(List<String> names) {
        StringBuilder nameBuilder = new StringBuilder();
        int size = names.size();

        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                nameBuilder.append(nameBuilder).append("、");
            } else {
                nameBuilder.append(nameBuilder);
            }
        }

        return nameBuilder.toString();
    }
}
