/*
 * Binds one question row: it shows the bean's title, hiding the title view when the title is
 * empty, and makes the answer layout open the answer screen for that question's id.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;

//    提问
public class AskHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTextView;

    private ViewGroup mToAnswerLayout;

    public AskHolder(@NonNull View itemView) {
        super(itemView);
        mTitleTextView = itemView.findViewById(R.id.person_ask_title);
        mToAnswerLayout = itemView.findViewById(R.id.let_me_answer_layout);
    }

    /**
     * A null bean resets nothing, so the views and listener from the previous binding stay in
     * place.
     */
    public void setHolderData(Context context, final OtherPeopleQuestionResponse.DataBean dataBean) {
        if (dataBean != null) {
            String name = dataBean.getTitle();
            if (TextUtils.isEmpty(name)) {
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(name);
            }

            // Replaced on every bind so a recycled row answers the question it now shows; unlike
            // the answer row, the id is passed on without an emptiness check.
            mToAnswerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerQuestionActivity.start(context, dataBean.getId());
                }
            });
        }
    }
}
