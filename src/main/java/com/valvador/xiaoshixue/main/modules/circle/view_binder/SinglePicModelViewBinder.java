/*
 * Binds SinglePicModel items into PictureAndTextWidget rows for a MultiType list and turns the
 * widget's events into ClickCallBack calls. A plain tap on the item becomes onItemClick with the
 * model's id and type, not the model itself. A full bind loads the whole model through
 * setWidgetData and rewires the listener. A partial bind with the "starStatus" payload refreshes
 * only the like state through setLikeUi. The binder's single callback is read at tap time, so it
 * can be set after binding.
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
import com.valvador.xiaoshixue.main.view.PictureAndTextWidget;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SinglePicModelViewBinder extends ItemViewBinder<SinglePicModel, SinglePicModelViewBinder.ViewHolder> {

    /**
     * Adapters must pass this exact string as the first payload of notifyItemChanged to get the
     * like-only refresh below.
     */
    public static final String UPDATE_STAR_STATUS = "starStatus";

    /**
     * Shared by all holders. A null value makes every relay a no-op.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_single_pic_model_view, parent, false);
        return new ViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SinglePicModel item) {
        holder.bindData(item);
    }

    /**
     * Empty payloads go through the base class to the two-argument overload, giving a full bind.
     * Only the first payload is matched, by its toString(). Any other value skips the update
     * entirely.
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

        void onItemClick(String id, String type);

        void onDelete(SinglePicModel singlePicModel);

        void onShare(SinglePicModel singlePicModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final PictureAndTextWidget mPictureAndTextWidget;

        /**
         * The layout must provide pic_text_widget. Otherwise bindData dereferences null.
         */
        ViewHolder(View root) {
            super(root);
            mPictureAndTextWidget = root.findViewById(R.id.pic_text_widget);
        }

        /**
         * A new listener is attached on each full bind, capturing this call's model, so recycled
         * rows never report a previous item.
         */
        public void bindData(SinglePicModel singlePicModel) {

            mPictureAndTextWidget.setWidgetData(singlePicModel);
            mPictureAndTextWidget.setClickCallBack(new PictureAndTextWidget.ClickCallBack() {
                @Override
                public void onClickStart(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onClickStart(singlePicModel);
                    }
                }

                @Override
                public void onClick(SinglePicModel model) {
                    if (null != mClickCallBack) {
                        mClickCallBack.onItemClick(singlePicModel.getId(),singlePicModel.getType());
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
         * Only the like UI is refreshed, through setLikeUi. The content loaded by setWidgetData is
         * not reloaded.
         */
        public void bindStarStatus(SinglePicModel singlePicModel) {
            mPictureAndTextWidget.setLikeUi(singlePicModel);
        }
    }

}
