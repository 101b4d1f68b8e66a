/*
 * Holds one email account for display and selection: the full address, two separate parts of it,
 * and a selected flag. It is a plain mutable holder whose getters and setters read and write the
 * fields directly, with no validation or derived values.
 */
package com.valvador.xiaoshixue.video_play.model;

public class EmailModel {

    /**
     * Stored independently of emailFront and emailBehind; no setter here rebuilds one from the
     * others.
     */
    private String completeEmailAccount;
    private String emailFront;
    private String emailBehind;
    /**
     * Selection state, set by the constructor and changed only through setSelect.
     */
    private boolean isSelect;

    /**
     * Stores all four values as given; nothing checks that the two parts and the full address
     * agree, so the caller keeps them consistent.
     */
    public EmailModel(String completeEmailAccount, String emailFront, String emailBehind, boolean isSelect) {
        this.completeEmailAccount = completeEmailAccount;
        this.emailFront = emailFront;
        this.emailBehind = emailBehind;
        this.isSelect = isSelect;
    }

    public String getCompleteEmailAccount() {
        return completeEmailAccount;
    }

    public void setCompleteEmailAccount(String completeEmailAccount) {
        this.completeEmailAccount = completeEmailAccount;
    }

    public String getEmailFront() {
        return emailFront;
    }

    public void setEmailFront(String emailFront) {
        this.emailFront = emailFront;
    }

    public String getEmailBehind() {
        return emailBehind;
    }

    public void setEmailBehind(String emailBehind) {
        this.emailBehind = emailBehind;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
