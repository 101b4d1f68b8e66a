/*
 * Request for items tied to one author, identified by authorTel and bounded by the index and count
 * paging values. Both values are stored as given, without range checks.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 作者信息
 */
public class AuthorShowsRequest extends BaseRequest{
    private String authorTel;
    private int index;//分页值  top前几条
    private int count;//分页值  top直总共查询条数
    public AuthorShowsRequest(Context mContext, String authorTel, int index, int count) {
        this.authorTel = authorTel;
        this.index = index;
        this.count = count;
    }
}
