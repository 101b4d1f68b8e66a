/*
 * Response with the user's purchased products as DataBean entries holding only an icon string;
 * data is null until filled.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 用户已购产品（图标）
 */
public class UserProductListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

}
