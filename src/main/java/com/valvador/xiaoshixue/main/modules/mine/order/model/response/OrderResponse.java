/*
 * Paged order-list response whose rows each carry an order id, creation time, product image and
 * name, total price and pay status.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.model.response;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 订单列表（分页，rows）；payStatus "1" 未支付，"2" 已支付
 */
public class OrderResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String createTime;
        private String imgUrl;
        private String productName;
        /**
         * Primitive double, so it reads 0.0 when never set; format it before display, since binary
         * doubles can print values like 0.30000000000000004.
         */
        private double totalPrice;
        private String payStatus;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getProductName() {
            return productName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }

}
