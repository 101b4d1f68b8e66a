/*
 * Binds SinglePicModel items into MyselfPictureTextWidget rows for a MultiType list and relays the
 * widget's click events to the single ClickCallBack set on the binder. A full bind pushes the
 * whole model and rewires the widget's listener. A partial bind carrying the "starStatus" payload
 * only refreshes the star state. The relays read mClickCallBack at tap time, so the callback can
 * be set or replaced after rows are already bound.
 */
package com.valvador.xiaoshixue.main.modules.circle.view_binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.view.MyselfPictureTextWidget;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MyselfPicModelViewBinder extends ItemViewBinder<SinglePicModel, MyselfPicModelViewBinder.ViewHolder> {

    /**
     * For a star-only refresh, the adapter must pass this exact string as the first payload of
     * notifyItemChanged.
     */
    public static final String UPDATE_STAR_STATUS = "starStatus";
    /**
     * Shared by every holder this binder creates. While it is null, taps on rows are silently
     * dropped.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_myself_pic_model_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SinglePicModel item) {
        holder.bindData(item);
    }

    /**
     * An empty payload list goes to the base class, which in MultiType falls through to the
     * two-argument overload and does a full bind. Only the first payload is compared, using its
     * toString(). Any other first payload leaves the row untouched.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SinglePicModel item, @NonNull List<Object> payloads) {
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
        void onClickStart(SinglePicModel singlePicModel);

        void onClick(SinglePicModel singlePicModel);

        void onDelete(SinglePicModel singlePicModel);

        void onShare(SinglePicModel singlePicModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final MyselfPictureTextWidget mPictureAndTextWidget;

        /**
         * The inflated layout must contain pic_text_widget. Otherwise the field is null and the
         * first bind fails.
         */
        ViewHolder(View root) {
            super(root);
            mPictureAndTextWidget = root.findViewById(R.id.pic_text_widget);
        }

        /**
         * Runs on every full bind, so a recycled holder always gets a new listener that captures
         * the model it now shows.
         */
        public void bindData(SinglePicModel singlePicModel) {
            mPictureAndTextWidget.setContentData(singlePicModel.getPosition(), singlePicModel);
            // onClick forwards the model the widget reports. The other three relays ignore their
            // argument and forward the model captured at bind time.
            mPictureAndTextWidget.setClickCallBack(new MyselfPictureTextWidget.ClickCallBack() {
                @Override
                public void onClickStart(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClickStart(singlePicModel);
                    }
                }

                @Override
                public void onClick(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClick(model);
                    }
                }

                @Override
                public void onDelete(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onDelete(singlePicModel);
                    }
                }

                @Override
                public void onShare(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onShare(singlePicModel);
                    }
                }
            });
        }

        /**
         * Refreshes only the star state from the model, leaving the rest of the content and the
         * listener as they were.
         */
        public void bindStarStatus(SinglePicModel singlePicModel) {
            mPictureAndTextWidget.setStarStatus(singlePicModel);
        }
    }
}
