/*
 * One page of balance-change rows, each with a description, a time string, an operation type and
 * an amount. Both classes have getters only, so nothing here changes the values a response
 * carried.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 可提现金额明细（分页，rows）；opearteType "2" 为支出（提现）
 */
public class AccountDetailResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String info;
        private String createTime;
        private String opearteType;
        private double changeNumber;

        public String getInfo() {
            return info;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOpearteType() {
            return opearteType;
        }

        public double getChangeNumber() {
            return changeNumber;
        }
    }

}
