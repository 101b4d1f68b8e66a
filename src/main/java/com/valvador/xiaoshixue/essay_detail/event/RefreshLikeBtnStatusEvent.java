/*
 * Holds a like-state change as three values fixed at construction: the resource id, the string
 * flag and the new count, each exposed only through a getter.
 */
package com.valvador.xiaoshixue.essay_detail.event;

/**
 * 点赞状态改变：资源id、点赞状态（"0" 已点赞，"1" 未点赞）和点赞数
 */
public class RefreshLikeBtnStatusEvent {

    private String id;
    /**
     * A string flag rather than a boolean, so it is compared as text.
     */
    private String isStar;
    private int star;

    public RefreshLikeBtnStatusEvent(String id, String isStar, int star) {
        this.id = id;
        this.isStar = isStar;
        this.star = star;
    }

    public String getId() {
        return id;
    }

    public String getIsStar() {
        return isStar;
    }

    public int getStar() {
        return star;
    }
}
