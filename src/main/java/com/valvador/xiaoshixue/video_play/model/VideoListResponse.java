/*
 * Lists the children of an album inside a data bean, keeping only each child's id and a local
 * selection flag.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 专辑视频列表 返回
 */
public class VideoListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String id;
            // 本地状态：是否为当前播放
            private boolean select;

            public String getId() {
                return id;
            }

            /**
             * Setting one child does not touch the others, so clearing the previous selection is
             * up to the caller.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
