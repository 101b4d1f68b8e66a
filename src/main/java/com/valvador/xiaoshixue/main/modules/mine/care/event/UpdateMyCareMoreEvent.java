/*
 * A mutable holder with the same three string fields as UpdateMyCareListEvent (user id, author
 * phone number and follow flag), declared as its own class. The constructor sets the fields and
 * the setters can replace them.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.event;

public class UpdateMyCareMoreEvent {
    private String userId;
    private String authorTel;
    /**
     * The follow flag is kept as a string, not a boolean, and nothing here checks its value.
     */
    private String isFollow;

    public UpdateMyCareMoreEvent(String userId, String authorTel, String isFollow) {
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
