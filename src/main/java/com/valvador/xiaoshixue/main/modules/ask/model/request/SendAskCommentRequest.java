/*
 * BaseRequest subclass holding a resource id, a type tag and text content. All three are set once
 * in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;
import com.ixtaro.lib_util.EncodeUtil;

/**
 * describe：
 * <p>
 * 发送评论其中也包含发送回复的操作
 */

public class SendAskCommentRequest extends BaseRequest {
    private String resourceId; // 资源ID
    private String type; //分类标识
    private String info;//回复或评论内容，URL 编码后发送

    public SendAskCommentRequest(String resourceId, String type, String info) {
        this.resourceId = resourceId;
        this.type = type;
        // Pass the raw text here, because EncodeUtil.urlEncode runs once at construction and text
        // that is already encoded would be encoded a second time.
        this.info = EncodeUtil.urlEncode(info);
    }
}
