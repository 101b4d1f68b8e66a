/*
 * Describes one playback speed choice with a label, an optional alias and a float multiplier. The
 * two-argument constructor passes a null alias. The selection flag starts false and is the only
 * field that can change, so a list of options can mark one as chosen.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

/**
 * 说明: 倍速选项，content 如 "1.25X"，nick 为显示别名（可空），value 为倍速
 */
public class SpeedPlayEntity {

    private String content;
    private String nick;
    private float value;
    private boolean isSelected;

    public SpeedPlayEntity(String content, float value) {
        this(content, null, value);
    }

    public SpeedPlayEntity(String content, String nick, float value) {
        this.content = content;
        this.nick = nick;
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public float getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
