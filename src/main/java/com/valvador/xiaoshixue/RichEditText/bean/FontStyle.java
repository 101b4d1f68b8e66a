/*
 * Plain mutable holder for one text style (four on/off flags, a size and a colour), with shared
 * preset colours and sizes; it has no behaviour of its own.
 */
package com.valvador.xiaoshixue.RichEditText.bean;

public class FontStyle {

    /**
     * 粗体
     */
    public boolean isBold;
    /**
     * 斜体
     */
    public boolean isItalic;
    /**
     * 下划线
     */
    public boolean isUnderline;
    /**
     * 删除线
     */
    public boolean isStreak;

    /**
     * Preset colours are #AARRGGBB strings, while the color field below holds an int.
     */
    public static final String BLACK = "#FF212121";
    public static final String GREY = "#FF878787";
    public static final String BLUE = "#FF007AFF";
    public static final String RED = "#FFF64C4C";

    /**
     * 小
     */
    public static final int SMALL = 14;
    /**
     * 中
     */
    public static final int NORMAL = 16;
    /**
     * 大
     */
    public static final int BIG = 18;

    /**
     * 字体大小
     */
    public int fontSize;
    /**
     * 字体颜色
     */
    public int color;

}
