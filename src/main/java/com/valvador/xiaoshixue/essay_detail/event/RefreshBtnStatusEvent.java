/*
 * Event carrying one value, the author's phone number, which is set at construction and has no
 * setter.
 */
package com.valvador.xiaoshixue.essay_detail.event;

/**
 * 关注状态改变：携带被关注/取消关注作者的手机号
 */
public class RefreshBtnStatusEvent {

    private String phoneNumber;

    public RefreshBtnStatusEvent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
