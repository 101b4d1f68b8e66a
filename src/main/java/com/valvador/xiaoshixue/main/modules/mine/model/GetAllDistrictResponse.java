/*
 * Three-level nested list: DataBean is the top level, ChildrenListBeanX the middle and
 * ChildrenListBean the leaf, which has a name only. Walk it as data, then getChildrenList(), then
 * getChildrenList() again. Every level is read-only.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 省 / 市 / 区三级地区树
 */
public class GetAllDistrictResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<ChildrenListBeanX> childrenList;

        public String getName() {
            return name;
        }

        public List<ChildrenListBeanX> getChildrenList() {
            return childrenList;
        }

        /**
         * Middle level: its own name plus a list of leaf entries.
         */
        public static class ChildrenListBeanX {
            private String name;
            private List<ChildrenListBean> childrenList;

            public String getName() {
                return name;
            }

            public List<ChildrenListBean> getChildrenList() {
                return childrenList;
            }

            /**
             * Leaf level, with no children list of its own.
             */
            public static class ChildrenListBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }

}
