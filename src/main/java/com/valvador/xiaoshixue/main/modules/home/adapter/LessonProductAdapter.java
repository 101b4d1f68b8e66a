/*
 * Shows a list of column children, each row an icon with its description text. Tapping a row opens
 * GoodLessonListActivity with that child's id and description. The adapter keeps the list it was
 * built with. Each holder keeps the bean from its last bindData for its click handler.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.GoodLessonListActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.ColumnTreeResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;

import java.util.List;

public class LessonProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller must notify the
     * adapter after changing it.
     */
    private List<ColumnTreeResponse.DataBean.ChildrenListBean> beans;

    public LessonProductAdapter(Context context, List<ColumnTreeResponse.DataBean.ChildrenListBean> list) {
        this.context = context;
        this.beans = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LessonProductViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_lesson_product, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColumnTreeResponse.DataBean.ChildrenListBean bean = beans.get(position);
        // A null entry is skipped. The cast below holds because onCreateViewHolder only ever
        // creates LessonProductViewHolder.
        if (null == bean) {
            return;
        }
        ((LessonProductViewHolder) holder).bindData(bean, position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    private class LessonProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView text;
        private LinearLayout llRoot;

        /**
         * Set by bindData and read by onClick, so a click opens the child this row currently
         * shows.
         */
        private ColumnTreeResponse.DataBean.ChildrenListBean data;

        public LessonProductViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
            llRoot =  itemView.findViewById(R.id.ll_root);
            llRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This listener is set only on ll_root, so the single case handles every click.
            switch (v.getId()) {
                case R.id.ll_root:
                    GoodLessonListActivity.start(context, data.getId(), data.getDescription());
                    break;
            }
        }

        protected void bindData(ColumnTreeResponse.DataBean.ChildrenListBean data, int position) {
            this.data = data;
            // Loads the icon through ImageHelp with a corner value of 8.
            ImageHelp.loadRectangleHasCorner(8,context, data.getIcon(), icon);
            text.setText(data.getDescription());
        }
    }
}
