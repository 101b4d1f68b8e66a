/*
 * Panel that lists complaint reasons and reports either the chosen reason or a cancel tap. setData
 * wraps the list in a ComPlainAdapter. Each row click passes from the row holder through the
 * adapter's listener to this widget's OnItemClickListener, and the cancel text calls cancel on
 * that same listener. The adapter keeps a reference to the given list, not a copy.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * 描述：  投诉widget
 */
public class ComplainWidget extends LinearLayout {
    private Context mContext;
    private RecyclerView mRvComplain;

    public OnItemClickListener mOnItemClickListener;

    public ComplainWidget(Context context) {
        this(context, null);
    }

    public ComplainWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplainWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_complain_widget, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The height is then fixed to a dimension resource, overriding the WRAP_CONTENT passed
        // above, so the panel keeps that height however many reasons there are.
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_620);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mRvComplain = findViewById(R.id.rv_complain);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.cancel();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and replaces the previous one. Attaching the bridge listener
     * after setAdapter still works, because it is read only when a row is clicked.
     */
    public void setData(List<DictTypeResponse.DataBean> data) {
        ComPlainAdapter complainAdapter = new ComPlainAdapter(mContext, data);
        mRvComplain.setAdapter(complainAdapter);
        complainAdapter.setOnItemClickListener(new ComPlainAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dataBean) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onContentComplain(dataBean);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onContentComplain(DictTypeResponse.DataBean dataBean);

        void cancel();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Binds one row per reason, with a divider under every row except the last.
     */
    static class ComPlainAdapter extends RecyclerView.Adapter<ComPlainAdapter.RecommendVideoHolder> {
        private Context mContext;
        private List<DictTypeResponse.DataBean> mDataBeans;

        public OnItemClickListener mOnItemClickListener;

        public ComPlainAdapter(Context context, List<DictTypeResponse.DataBean> dataBeans) {
            mContext = context;
            mDataBeans = dataBeans;
        }

        @NonNull
        @Override
        public RecommendVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_complain, parent, false);
            return new RecommendVideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendVideoHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The same size helper is used in bindData to find the last row, so the count and the
            // divider logic agree.
            return CollectionUtil.size(mDataBeans);
        }

        class RecommendVideoHolder extends RecyclerView.ViewHolder {

            private final TextView tvComplain;
            private final View viewLine;

            public RecommendVideoHolder(@NonNull View itemView) {
                super(itemView);
                tvComplain = itemView.findViewById(R.id.tv_complain);
                viewLine = itemView.findViewById(R.id.view_line);
            }

            public void bindData(int position) {
                DictTypeResponse.DataBean dataBean = mDataBeans.get(position);
                // With three reasons, positions 0 and 1 show the divider and position 2 hides it.
                boolean isLast = position == CollectionUtil.size(mDataBeans) - 1;
                viewLine.setVisibility(isLast ? GONE : VISIBLE);
                tvComplain.setText(dataBean.getDictLabel());
                // The click listener is set again on every bind, so a recycled holder reports the
                // reason at its current position rather than the one it first showed.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onContentComplain(dataBean);
                        }
                    }
                });
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * This is separate from the widget's own listener; setData connects the two.
         */
        public interface OnItemClickListener {
            void onContentComplain(DictTypeResponse.DataBean dataBean);
        }
    }
}
