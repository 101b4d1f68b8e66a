/*
 * Response listing every organisation as RowsBean rows that carry only a name; rows is null until
 * deserialization fills it.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 所有机构（rows）
 */
public class QueryAllOrgResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;

        public String getName() {
            return name;
        }
    }

}
