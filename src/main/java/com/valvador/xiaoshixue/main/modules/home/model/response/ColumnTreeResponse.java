/*
 * Wraps one column node whose childrenList holds its child columns, each with an id, a description
 * and an icon.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 栏目树（mobileBusiness/dictColumn/columnTree/{id}）
 */
public class ColumnTreeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Only one level of children is modeled. ChildrenListBean has no list of its own, so this
         * type holds just the wrapper node and its direct children.
         */
        private List<ChildrenListBean> childrenList;

        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        public static class ChildrenListBean {

            private String id;
            private String description;
            private String icon;

            public String getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
