/*
 * Binds SingleTextModel items into SingleTextWidget rows for a MultiType list and forwards the
 * widget's single click to the binder's ClickCallBack. No payload overload exists here. A
 * notifyItemChanged carrying a payload therefore falls through to a full bind, which reloads
 * content and replaces the listener.
 */
package com.valvador.xiaoshixue.main.modules.circle.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleTextModel;
import com.valvador.xiaoshixue.main.view.SingleTextWidget;

import me.drakeet.multitype.ItemViewBinder;

public class SingleTextModelViewBinder extends ItemViewBinder<SingleTextModel, SingleTextModelViewBinder.ViewHolder> {

    /**
     * One callback for all rows, read when a tap happens. While it is null, taps are ignored.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_single_text_model_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SingleTextModel item) {
        holder.bindData(item);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick(SingleTextModel singleTextModel);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final SingleTextWidget mSingleTextWidget;

        /**
         * Requires single_text_widget in item_single_text_model_view. A missing view makes the
         * first bind throw.
         */
        ViewHolder(View root) {
            super(root);
            mSingleTextWidget = root.findViewById(R.id.single_text_widget);
        }

        public void bindData(SingleTextModel singleTextModel) {

            mSingleTextWidget.setContentData(singleTextModel);
            // The listener's parameter shadows the bound model, so the callback receives whatever
            // model the widget reports, not the one captured here.
            mSingleTextWidget.setClickCallBack(new SingleTextWidget.ClickCallBack() {
                @Override
                public void onClick(SingleTextModel singleTextModel) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClick(singleTextModel);
                    }
                }
            });
        }
    }

}
