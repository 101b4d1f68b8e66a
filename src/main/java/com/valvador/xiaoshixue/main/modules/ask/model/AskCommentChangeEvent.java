/*
 * Immutable event pairing an entry code with a comment count. Both values are set once in the
 * constructor and can only be read afterward.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

public class AskCommentChangeEvent {
    private String entryCode;
    private int commentCount;

    public AskCommentChangeEvent(String entryCode, int commentCount) {
        this.entryCode = entryCode;
        this.commentCount = commentCount;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
