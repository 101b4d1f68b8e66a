/*
 * Holds a like result; isStar() is true only for the exact text "0", so a null or any other value
 * reads as not liked.
 */
package com.valvador.xiaoshixue.main.modules.live.model;

/**
 * 点赞结果：isStar 为 "0" 表示已点赞（与其它页面一致）
 */
public class StarBean {
    private String resourceId;
    private String isStar;
    private int star;

    public boolean isStar() {
        return "0".equals(isStar);
    }

    public int getStar() {
        return star;
    }
}
