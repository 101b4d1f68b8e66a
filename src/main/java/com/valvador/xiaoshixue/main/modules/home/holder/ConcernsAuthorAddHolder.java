/*
 * Wraps its item view without binding any data or setting any listener.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 关注作者，加号 holder
 */
public class ConcernsAuthorAddHolder extends RecyclerView.ViewHolder {

    public ConcernsAuthorAddHolder(@NonNull View itemView) {
        super(itemView);
    }
}
