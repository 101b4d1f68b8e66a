package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 收藏
 * type 类别：1代表 班级圈、2代表 课件活动、3代表 知识百科
 */
public class CollectRequest extends BaseRequest {
    private String type;//类别：1代表 班级圈、2代表 课件活动、3代表 知识百科
    private String resourceId;//资源id

    /**
     * type is text such as "1", not an int. Neither type nor resourceId is validated here.
     */
    public CollectRequest(Context mContext, String type, String resourceId) {
        this.type = type;
        this.resourceId = resourceId;
    }
}
