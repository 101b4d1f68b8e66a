/*
 * Confirm callback that receives each wheel's current index and the clicked confirm view.
 */
package com.valvador.xiaoshixue.picker_view.listener;

import android.view.View;

/**
 * 条件选择器点“确定”时回调三级的选中位置
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
