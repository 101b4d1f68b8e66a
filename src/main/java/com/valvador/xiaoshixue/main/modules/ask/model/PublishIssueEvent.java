/*
 * Event carrying one success flag from the constructor. Unlike the other value events here, it
 * also has a setter, so holders of the instance can change the flag later.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

public class PublishIssueEvent {
    private boolean isPublishIssueSucc;

    public PublishIssueEvent(boolean isPublishIssueSucc) {
        this.isPublishIssueSucc = isPublishIssueSucc;
    }

    public boolean isPublishIssueSucc() {
        return isPublishIssueSucc;
    }

    public void setPublishIssueSucc(boolean publishIssueSucc) {
        isPublishIssueSucc = publishIssueSucc;
    }
}
