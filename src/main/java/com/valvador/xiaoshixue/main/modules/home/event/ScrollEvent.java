/*
 * Immutable event holding one flag, fixed at construction, that tells whether scrolling reached
 * the bottom.
 */
package com.valvador.xiaoshixue.main.modules.home.event;

public class ScrollEvent {

    /**
     * 标识是否是滑动到最底部
     */
    private boolean isSlidingToLast;

    public ScrollEvent(boolean isSlidingToLast) {
        this.isSlidingToLast = isSlidingToLast;
    }

    public boolean isSlidingToLast() {
        return isSlidingToLast;
    }
}
