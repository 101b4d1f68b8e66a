/*
 * Result of a collect toggle: one data object holding the new collect flag as a string, so reading
 * it with "0".equals avoids a null dereference.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 收藏 / 取消收藏的结果；isCollect "0" 为已收藏
 */
public class CollectResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isCollect;

        public String getIsCollect() {
            return isCollect;
        }
    }

}
