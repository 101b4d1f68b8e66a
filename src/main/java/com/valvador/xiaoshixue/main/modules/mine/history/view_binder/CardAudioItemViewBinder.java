/*
 * Binds CardAudioModel items into a RecyclerView list run by the MultiType adapter. Each row
 * inflates item_binder_card_audio and hands the model straight to its CardAudioWidget. The
 * widget's share clicks are forwarded to a single ClickCallBack held by the binder. That callback
 * is read when a click happens, so setting it after rows are bound still takes effect, and clicks
 * are dropped while it is null.
 */
package com.valvador.xiaoshixue.main.modules.mine.history.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.CardAudioWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.CardAudioModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 卡片音频item
 */
public class CardAudioItemViewBinder extends ItemViewBinder<CardAudioModel, CardAudioItemViewBinder.ViewHolder> {

    public interface ClickCallBack {

        void onShareClick(String title, String shareImgPath,
                          String imgPath, String url, String id);
    }

    /**
     * Shared by every row this binder creates; it is public, so it can be assigned directly as
     * well as through the setter.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    protected CardAudioItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_binder_card_audio, parent, false);
        return new CardAudioItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CardAudioItemViewBinder.ViewHolder holder, @NonNull CardAudioModel item) {
        // A new listener is installed on each bind because holders are recycled for other items;
        // the listener does not capture the item, it only relays the five share arguments the
        // widget supplies.
        holder.mCardAudioWidget.setWidgetData(item);
        holder.mCardAudioWidget.setOnWidgetClickListener(new CardAudioWidget.OnWidgetClickListener() {
            @Override
            public void onShareClick(String title, String shareImgPath,
                                     String imgPath, String url, String id) {
                if (mClickCallBack != null) {
                    mClickCallBack.onShareClick(title, shareImgPath, imgPath, url, id);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardAudioWidget mCardAudioWidget;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCardAudioWidget = itemView.findViewById(R.id.card_audio_widget);
        }
    }
}
