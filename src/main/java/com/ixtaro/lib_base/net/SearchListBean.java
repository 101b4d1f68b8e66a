/*
 * Response type for a search: the inherited response part plus a nested DataBean describing one
 * result with id, name, type, attachment, author and description text.
 */
package com.ixtaro.lib_base.net;

/**
 * 搜索结果列表
 */
public class SearchListBean extends BaseResponse {

    /**
     * The fields have only getters and nothing here assigns them, so they are filled from outside.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String type;
        private String attachment;
        private String author;
        private String desc;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAttachment() {
            return attachment;
        }

        public String getAuthor() {
            return author;
        }

        public String getDesc() {
            return desc;
        }
    }
}
