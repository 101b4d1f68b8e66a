/*
 * A ViewHolder that only wraps its item view; it keeps no fields and has nothing to bind.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @function 空布局 无视
 */
public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }
}
