/*
 * Write-only request for a new question: fields are set through setters and the class has no
 * getters.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 提交问题，以表单字段发送（getParams）
 * questionKeyId、invitationUserId 为逗号分隔的 id；fileId 为图片信息 JSON 数组
 */
public class InsertQuestionRequest extends BaseRequest {

    private long userId;
    private String questionTitle;
    private String questionContent;
    /**
     * No joining or splitting happens here; setQuestionKeyId and setInvitationUserId store the
     * string exactly as given.
     */
    private String questionKeyId;
    /**
     * isInvitation is a string, not a boolean, so any value passes unchecked.
     */
    private String isInvitation;
    private String invitationUserId;
    private String fileId;
    private String type;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionKeyId(String questionKeyId) {
        this.questionKeyId = questionKeyId;
    }

    public void setIsInvitation(String isInvitation) {
        this.isInvitation = isInvitation;
    }

    public void setInvitationUserId(String invitationUserId) {
        this.invitationUserId = invitationUserId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
