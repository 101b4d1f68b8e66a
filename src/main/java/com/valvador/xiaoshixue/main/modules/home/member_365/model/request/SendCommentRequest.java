/*
 * Holds the fields of a comment request. The comment text is URL-encoded with EncodeUtil at
 * construction, while resourceId and type are stored as given.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.request;

import com.ixtaro.lib_base.net.BaseRequest;
import com.ixtaro.lib_util.EncodeUtil;

/**
 * 发送评论 -- 请求参数
 */
public class SendCommentRequest extends BaseRequest {
    private String resourceId;
    private String type;
    private String info;

    public SendCommentRequest(String resourceId, String type, String info) {
        this.resourceId = resourceId;
        this.type = type;
        this.info = EncodeUtil.urlEncode(info);
    }
}
