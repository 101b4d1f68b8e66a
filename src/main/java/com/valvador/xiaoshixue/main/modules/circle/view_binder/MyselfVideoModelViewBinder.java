/*
 * Binds SingleVideoModel items into MyselfVideoTextWidget rows for a MultiType list and relays the
 * widget's four click events to one ClickCallBack held by the binder. A full bind sets the content
 * and installs a new relay listener. A partial bind whose first payload is "starStatus" only
 * updates the star state. Because each relay reads mClickCallBack when the tap happens, the
 * callback may be set before or after rows are bound.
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
import com.valvador.xiaoshixue.main.view.MyselfVideoTextWidget;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MyselfVideoModelViewBinder extends ItemViewBinder<SingleVideoModel, MyselfVideoModelViewBinder.ViewHolder> {

    /**
     * The adapter must send this exact string as the first payload of notifyItemChanged to get a
     * star-only update.
     */
    public static final String UPDATE_STAR_STATUS = "starStatus";
    /**
     * One callback serves every row. When it is null, all four events are dropped.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_myself_video_model_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SingleVideoModel item) {
        holder.bindData(item);
    }

    /**
     * With no payloads, the base class routes to the two-argument overload for a full rebind. Only
     * payloads.get(0) is inspected, through toString(). An unknown first payload leaves the row as
     * it was.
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
        void onDeleteVideo(SingleVideoModel singleVideoModel);

        void onShareVideo(SingleVideoModel singleVideoModel);

        void onclickVideo(SingleVideoModel singleVideoModel);

        void onClick(SingleVideoModel singleVideoModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final MyselfVideoTextWidget mVideoTextWidget;

        /**
         * Assumes item_myself_video_model_view contains video_text_widget. A missing view leaves
         * the field null and makes bindData throw.
         */
        ViewHolder(View root) {
            super(root);
            mVideoTextWidget = root.findViewById(R.id.video_text_widget);
        }

        /**
         * The position passed to the widget comes from the model itself, not from the adapter, so
         * it stays whatever the model last stored.
         */
        public void bindData(SingleVideoModel singleVideoModel) {
            mVideoTextWidget.setContentData(singleVideoModel.getPosition(), singleVideoModel);
            // All four relays ignore the model the widget passes in and forward the model captured
            // at bind time. Because the listener is replaced on every full bind, a recycled holder
            // reports the item it currently shows.
            mVideoTextWidget.setClickCallBack(new MyselfVideoTextWidget.ClickCallBack() {
                @Override
                public void onDeleteVideo(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onDeleteVideo(singleVideoModel);
                    }
                }

                @Override
                public void onShareVideo(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onShareVideo(singleVideoModel);
                    }
                }

                @Override
                public void onclickVideo(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onclickVideo(singleVideoModel);
                    }
                }

                @Override
                public void onClick(SingleVideoModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClick(singleVideoModel);
                    }
                }
            });
        }

        /**
         * Updates only the star state. Content and listeners set by bindData stay in place.
         */
        public void bindStarStatus(SingleVideoModel singleVideoModel) {
            mVideoTextWidget.setStarStatus(singleVideoModel);
        }
    }
}
