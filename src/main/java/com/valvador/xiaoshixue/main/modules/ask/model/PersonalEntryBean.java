/*
 * Read-only pair of strings with no setters, so only a JSON mapper can fill them; otherwise both
 * stay null.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * 网页点击头像时传来的 JSON：{"userId":"..","authorTel":".."}
 */
public class PersonalEntryBean {

    private String userId;
    private String authorTel;

    public String getUserId() {
        return userId;
    }

    public String getAuthorTel() {
        return authorTel;
    }
}
