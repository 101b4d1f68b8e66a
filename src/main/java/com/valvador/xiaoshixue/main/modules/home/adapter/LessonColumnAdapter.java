/*
 * Shows recommended-lesson columns, one row per column. Each row holds the column's description, a
 * nested vertical list of its resources and a "more" button. The row holder creates its inner
 * LessonItemAdapter once and refills it on every bind, so recycled rows reuse their nested list.
 * Tapping "more" opens GoodLessonListActivity for the column last bound to that row, passing its
 * id and description.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.GoodLessonListActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;

import java.util.List;

/**
 * Des:好课推荐adapter
 */
public class LessonColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final LayoutInflater mLayoutInflater;
    private static final int TYPE_COLUMN_NAME = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Held by reference from the constructor. The adapter has no setter, so the caller's list is
     * the only data source.
     */
    private List<LessonPortraitColumnResponse.DataBean> beans;

    public LessonColumnAdapter(Context context, List<LessonPortraitColumnResponse.DataBean> beans) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the column-name layout, so only the first branch of
        // onCreateViewHolder is reached.
        return TYPE_COLUMN_NAME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COLUMN_NAME) {
            return new LessonColumnNameHolder(mLayoutInflater.inflate(R.layout.item_lesson_column_name_holder, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LessonPortraitColumnResponse.DataBean bean = beans.get(position);
        // A null column leaves the recycled row showing its previous contents.
        if (bean == null) return;
        if (holder instanceof LessonColumnNameHolder) {
            ((LessonColumnNameHolder) holder).bindColumnNameData(bean);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return beans.size();
    }

    /**
     * 专栏标题名称
     */
    private class LessonColumnNameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView text;
        private LinearLayout llMore;
        private LessonItemAdapter subAdapter;
        private RecyclerView mRecyclerView;
        private LessonPortraitColumnResponse.DataBean data;

        /**
         * The nested list and its adapter are set up once per holder rather than on each bind. The
         * holder itself listens for taps on the more button.
         */
        public LessonColumnNameHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            llMore = itemView.findViewById(R.id.ll_more);
            mRecyclerView = itemView.findViewById(R.id.item_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            subAdapter = new LessonItemAdapter(context);
            mRecyclerView.setAdapter(subAdapter);
            llMore.setOnClickListener(this);
            TouchEffectUtils.setTouchEffect(llMore);
        }

        public void bindColumnNameData(LessonPortraitColumnResponse.DataBean bean) {
            // Remembers the bound column so that onClick opens the right one after this holder is
            // recycled to another position.
            this.data = bean;
            text.setText(bean.getDescription());
            List<LessonPortraitColumnResponse.DataBean.ResourceListBean> list = bean.getResourceList();
            // Replaces the nested list's items with this column's resources.
            if (subAdapter != null) subAdapter.updateData(list);
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // Checks the id because the holder acts as a View.OnClickListener; only llMore is
            // registered with it.
            if (vId == R.id.ll_more) {
                GoodLessonListActivity.start(context, data.getId(), data.getDescription());
            }
        }
    }


    private class LessonItemHolder extends RecyclerView.ViewHolder {

        private LessonItemAdapter subAdapter;
        private RecyclerView mRecyclerView;

        public LessonItemHolder(@NonNull View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.item_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            subAdapter = new LessonItemAdapter(context);
            mRecyclerView.setAdapter(subAdapter);
        }
    }
}
