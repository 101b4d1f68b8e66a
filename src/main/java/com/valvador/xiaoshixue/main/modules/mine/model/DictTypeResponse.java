/*
 * List of dictionary entries, each a label and value pair of strings, read-only here; show the
 * label and send the value.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 字典数据（dictLabel 显示名，dictValue 值）
 */
public class DictTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dictLabel;
        private String dictValue;

        public String getDictLabel() {
            return dictLabel;
        }

        public String getDictValue() {
            return dictValue;
        }
    }

}
