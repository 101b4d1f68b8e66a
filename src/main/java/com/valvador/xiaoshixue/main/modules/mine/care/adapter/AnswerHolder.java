/*
 * Binds one answer row: the bean's title, content and answer file field are copied into a
 * HotAskModel for the embedded PersonAnswerWidget. Tapping the widget opens the answer list for
 * that question id, passing the user name the adapter supplies.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.HotAskModel;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;

//解答item view
public class AnswerHolder extends RecyclerView.ViewHolder {
    private PersonAnswerWidget mPersonAnswerWidget;

    public AnswerHolder(@NonNull View itemView) {
        super(itemView);
        mPersonAnswerWidget = itemView.findViewById(R.id.person_answer_widget);
    }

    public void setHolderData(Context context, OtherPeopleQuestionResponse.DataBean dataBean, String mUserName) {
        if (dataBean != null) {
            HotAskModel hotAskModel = new HotAskModel();
            hotAskModel.setTitle(dataBean.getTitle());
            hotAskModel.setContent(dataBean.getContent());
            hotAskModel.setImgUrl(dataBean.getAnswerFileId());
            // Captured for the click listener below; an empty id makes the tap do nothing.
            final String finalId = dataBean.getId();//问题id

            mPersonAnswerWidget.setWidgetData(hotAskModel);
            // Set on every bind, so a recycled holder opens the question it currently shows. A tap
            // on the widget's inline picture goes to that picture's own listener instead.
            mPersonAnswerWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(finalId)) {
                        AnswerListActivity.start(context, finalId, mUserName);
                    }
                }
            });
        }
    }
}
