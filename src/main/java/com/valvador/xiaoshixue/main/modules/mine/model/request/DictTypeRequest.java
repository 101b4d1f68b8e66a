/*
 * Asks for one dictionary category, chosen by the dictType key passed to the constructor. The
 * public constants list the keys callers use, such as DICT_TYPE or DICT_TYPE_SHARE_IMG.
 * getDictType returns the key unchanged, including null.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取职业类型
 */
public class DictTypeRequest extends BaseRequest {
    public static final String DICT_TYPE = "job_mobile";

    public static final String DICT_TYPE_MODULE_TYPE = "module_type";

    public static final String DICT_TYPE_JU_BAO_TYPE = "jubao_type";

    public static final String DICT_TYPE_SHARE_IMG = "shareImg";

    public static final String DICT_TYPE_FENXIAO_IMG = "fenxiao_img";
    private String dictType;

    public DictTypeRequest(Context mContext, String dictType) {
        this.dictType = dictType;

    }

    public String getDictType() {
        return dictType;
    }
}
