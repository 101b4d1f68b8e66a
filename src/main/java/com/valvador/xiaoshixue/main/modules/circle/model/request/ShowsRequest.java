/*
 * Holds module, text, type and data for publishing a post; ShowsPresenter builds it and
 * XyManager.shows sends it.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;
import com.ixtaro.lib_util.EncodeUtil;

/**
 * 发布舒心圈
 */
public class ShowsRequest extends BaseRequest {

    private String module;//模块名称

    private String text;//消息文本（URL 编码）

    private String type;// 消息类型

    private String data;//数据

    public ShowsRequest(Context context,String module,String text,String type,String data){
        this.module = module;
        // The text is URL-encoded here, so callers must pass raw text and not encode it
        // themselves.
        this.text = EncodeUtil.urlEncode(text);
        this.type = type;
        this.data = data;
    }

}
