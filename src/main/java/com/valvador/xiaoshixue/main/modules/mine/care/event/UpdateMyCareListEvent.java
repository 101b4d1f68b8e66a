/*
 * A mutable holder for three strings: a user id, an author phone number and a follow flag. The
 * constructor sets them, the setters can replace them, and the class does nothing else with them.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.event;

public class UpdateMyCareListEvent {
    private String userId;
    private String authorTel;
    /**
     * The follow flag is kept as a string, not a boolean, and nothing here checks its value.
     */
    private String isFollow;

    public UpdateMyCareListEvent(String userId, String authorTel, String isFollow) {
        this.userId = userId;
        this.authorTel = authorTel;
        this.isFollow = isFollow;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
