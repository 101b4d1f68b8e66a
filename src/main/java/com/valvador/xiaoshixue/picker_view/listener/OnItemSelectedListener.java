/*
 * A single callback with the index of the item the wheel settled on.
 */
package com.valvador.xiaoshixue.picker_view.listener;

/**
 * 滚轮停在某一项时回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
