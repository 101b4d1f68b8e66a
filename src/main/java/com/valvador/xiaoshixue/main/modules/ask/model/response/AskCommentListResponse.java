/*
 * Getter-only deserialization target for a list of comments; each entry pairs a comment object
 * with its author's name, avatar and a long time value.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 某回答下的评论列表
 */
public class AskCommentListResponse extends BaseResponse {

    /**
     * Null rather than empty when the reply has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private CommentBean comment;
        private String authorName;
        private String avatar;
        private long timeLong;

        public CommentBean getComment() {
            return comment;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getTimeLong() {
            return timeLong;
        }

        public static class CommentBean {
            private String id;
            private String info;
            private String remark;
            /**
             * userId is a long while the comment id is a string, so the two cannot be compared
             * directly.
             */
            private long userId;

            public String getId() {
                return id;
            }

            public String getInfo() {
                return info;
            }

            public String getRemark() {
                return remark;
            }

            public long getUserId() {
                return userId;
            }
        }
    }
}
