/*
 * Describes a column title tree that stops at two levels. The root holds a list of first-level
 * nodes, and each of those has an id, a description and a list of leaf nodes, which have no
 * children field. Everything is read-only after parsing, and any list is null when the body omits
 * it.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 项目化栏目树标题 (两级) -- 返回数据
 */
public class ProjectMemberTitleResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChildrenListBeanX> childrenList;

        public List<ChildrenListBeanX> getChildrenList() {
            return childrenList;
        }

        public static class ChildrenListBeanX {
            private String id;
            private String description;
            private List<ChildrenListBean> childrenList;

            public String getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }

            public List<ChildrenListBean> getChildrenList() {
                return childrenList;
            }

            /**
             * Leaf level: it has no childrenList field, so this class cannot hold a third level.
             */
            public static class ChildrenListBean {
                private String id;
                private String description;

                public String getId() {
                    return id;
                }

                public String getDescription() {
                    return description;
                }
            }
        }
    }
}
