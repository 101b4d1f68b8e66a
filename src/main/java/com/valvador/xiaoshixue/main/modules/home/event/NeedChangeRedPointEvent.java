/*
 * Immutable event that carries a tab position and whether that tab's red dot should be shown; both
 * values are fixed in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.home.event;

/**
 * @describe 需要处理的红点事件
 */

public class NeedChangeRedPointEvent {
    //在tablayout中的下标
    private int index;

    private boolean showRedPoint;

    public NeedChangeRedPointEvent(int index, boolean showRedPoint) {
        this.index = index;
        this.showRedPoint = showRedPoint;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }
}
