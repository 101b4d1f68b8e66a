/*
 * Shows one question awaiting an answer from a WaitAskModel: the title, a counts-and-time line, an
 * optional bottom divider, and a go-answer area that opens AnswerQuestionActivity for that
 * question. The constructor inflates widget_wait_ask and binds the views, and setWidgetData
 * refreshes all of them for each model.
 */
package com.valvador.xiaoshixue.main.modules.ask.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.WaitAskModel;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.FormatNumberUtil;

/**
 * 这是待回答的自定义控件类
 */
public class WaitAskWidget extends LinearLayout {
    private Context mContext;
    private TextView mTitleTextView;
    private TextView mOtherTextView;
    private ViewGroup mGoAnswerLayout;
    private View mSplitView;

    public WaitAskWidget(Context context) {
        this(context, null);
    }

    public WaitAskWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitAskWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_wait_ask, this);

        setOrientation(VERTICAL);
        mContext = context;
        initView();
    }

    private void initView() {
        mTitleTextView = findViewById(R.id.wait_ask_title);
        mOtherTextView = findViewById(R.id.wait_ask_other);
        mGoAnswerLayout = findViewById(R.id.go_to_answer);
        mSplitView = findViewById(R.id.split_view);
    }

    /**
     * Expects a non-null model. An empty title is hidden and cleared so a reused widget does not
     * keep an older title.
     */
    public void setWidgetData(final WaitAskModel model) {
        String title = model.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(title);
        }

        // Produces text of the form "<answers>回答 · <care>关注 · <time>", with the counts from
        // FormatNumberUtil and the creation time from TimeHelper.
        String other = FormatNumberUtil.getFormatNumber(model.getAnswerCount()) + "回答 · " + FormatNumberUtil.getFormatNumber(model.getCareCount()) + "关注 · " + TimeHelper.format(model.getCreateTime());
        mOtherTextView.setText(other);

        // 是否显示下面分割线
        mSplitView.setVisibility(model.isShowSplit()?VISIBLE:GONE);

        // The listener is replaced on every bind and captures the current model, so a tap opens
        // the question id of the latest bound item.
        mGoAnswerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerQuestionActivity.start(mContext, model.getQuesId());
            }
        });
    }
}
