/*
 * Looks up an empty-state view and an image view by id once, when the holder is built, so later
 * binding needs no view lookups.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;

public class ColumnAlbumImageHolder extends RecyclerView.ViewHolder {
    private View mEmptyView;
    private ImageView mImageView;

    public ColumnAlbumImageHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.image_empty);
        mImageView = itemView.findViewById(R.id.image);
    }

    public void bindData() {

    }
}
