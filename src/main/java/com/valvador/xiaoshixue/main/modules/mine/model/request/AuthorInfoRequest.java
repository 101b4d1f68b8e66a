/*
 * Identifies one author by the authorTel passed in. Empty or null numbers are stored unchecked.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 作者信息
 */
public class AuthorInfoRequest extends BaseRequest{
    private String authorTel;

    public AuthorInfoRequest(Context mContext, String authorTel) {
        this.authorTel = authorTel;
    }
}
