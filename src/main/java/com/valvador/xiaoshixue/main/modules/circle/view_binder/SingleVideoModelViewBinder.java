/*
 * Binds SingleVideoModel items into VideoAndTextWidget rows for a MultiType list and maps the
 * widget's events to the binder's ClickCallBack. Two listeners are installed per bind. A plain
 * click on the whole widget view reports onItemClick with the model's id and type. The widget's
 * own callback covers start, video, delete and share. A partial bind with the "starStatus" payload
 * only refreshes the star state. The callback is read at tap time, so it can be set after rows are
 * bound.
 */
package com.valvador.xiaoshixue.main.modules.circle.view_binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.view.VideoAndTextWidget;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SingleVideoModelViewBinder extends ItemViewBinder<SingleVideoModel, SingleVideoModelViewBinder.ViewHolder> {

    /**
     * Send this exact string as the first payload of notifyItemChanged to skip the full rebind.
     */
    public static final String UPDATE_STAR_STATUS = "starStatus";
    /**
     * One callback for every holder. Null makes all relays do nothing.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_single_video_model_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SingleVideoModel item) {
        holder.bindData(item);
    }

    /**
     * Empty payloads lead, through the base class, to the two-argument overload and a full bind.
     * Only the first payload's toString() is compared. Anything else leaves the row unchanged.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SingleVideoModel item, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else if (TextUtils.equals(UPDATE_STAR_STATUS, payloads.get(0).toString())) {
            holder.bindStarStatus(item);
        }
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClickStart(SingleVideoModel singleVideoModel);

        void onItemClick(String id, String type);

        void onDelete(SingleVideoModel singleVideoModel);

        void onShare(SingleVideoModel singleVideoModel);

        void onclickVideo(SingleVideoModel singleVideoModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private VideoAndTextWidget mVideoTextWidget;

        ViewHolder(View root) {
            super(root);
            // The layout must contain video_text_widget. Otherwise the field is null and bindData
            // throws.
            mVideoTextWidget = root.findViewById(R.id.video_text_widget);
        }

        public void bindData(SingleVideoModel singleVideoModel) {

            mVideoTextWidget.setWidgetData(singleVideoModel);

            // This view-level listener replaces the one from the previous bind. It reports only
            // the id and type strings of the model bound now.
            mVideoTextWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onItemClick(singleVideoModel.getId(),singleVideoModel.getType());
                    }
                }
            });
            // The mapping is not one-to-one by name: the widget's onClick becomes onClickStart,
            // and onShareVideo becomes onShare. Every relay forwards the model captured at bind
            // time, not the argument the widget passes.
            mVideoTextWidget.setClickCallBack(new VideoAndTextWidget.ClickCallBack() {
                @Override
                public void onClick(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClickStart(singleVideoModel);
                    }
                }

                @Override
                public void onclickVideo(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onclickVideo(singleVideoModel);
                    }
                }

                @Override
                public void onDelete(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onDelete(singleVideoModel);
                    }
                }

                @Override
                public void onShareVideo(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onShare(singleVideoModel);
                    }
                }
            });


        }

        /**
         * Updates just the star state. Content and both listeners from bindData stay as they are.
         */
        public void bindStarStatus(SingleVideoModel singleVideoModel) {
            mVideoTextWidget.setStarStatus(singleVideoModel);
        }
    }

}
