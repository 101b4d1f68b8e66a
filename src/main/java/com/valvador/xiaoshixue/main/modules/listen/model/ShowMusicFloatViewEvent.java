/*
 * An event object carrying one immutable flag that shows or hides the audio float bar.
 */
package com.valvador.xiaoshixue.main.modules.listen.model;

/**
 * 显示（true）或关闭（false）音频悬浮条
 */
public class ShowMusicFloatViewEvent {

    private boolean isOpen;

    public ShowMusicFloatViewEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
