package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 作者发布的资源
 *
 * type explanation
 * 1 代表 班级圈
 * 2 代表 课件活动
 * 3 代表 知识百科
 */
public class AuthorResourceRequest extends BaseRequest{
    private String authorTel;
    private String type;//资源类别：1代表 班级圈、2代表 课件活动、3代表 知识百科
    private int index;//分页值  top前几条
    private int count;//分页值  top直总共查询条数

    /**
     * type is a String, so pass "1", "2" or "3", not a number. A value outside that set is not
     * rejected here.
     */
    public AuthorResourceRequest(Context mContext, String authorTel, String type, int index, int count) {
        this.authorTel = authorTel;
        this.type = type;
        this.index = index;
        this.count = count;
    }
}
