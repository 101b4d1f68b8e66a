/*
 * Wraps a column node with a remark and its direct child columns. Each child is an id and a
 * description plus a select flag held on the client.
 */
package com.valvador.xiaoshixue.main.modules.home.project.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 栏目树标题 -- 返回数据
 */
public class TitleResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 栏目备注 (365会员栏目里是价格)
         */
        private String remark;
        private List<ChildrenListBean> childrenList;

        public String getRemark() {
            return remark;
        }

        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        public static class ChildrenListBean {
            private String id;
            private String description;
            /**
             * 本地选中状态, 不来自接口
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
