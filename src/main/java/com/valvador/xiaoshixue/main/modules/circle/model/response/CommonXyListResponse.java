/*
 * Describes the parsed body of a circle list call: a list of posts, each with author data, text,
 * like state, a long creation time and its media files. No class here has a constructor with
 * arguments, so values come from reflection, and data stays null when the body has none. star and
 * isStar are the only fields with setters, so a post's like state can be edited in place.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 推荐圈 / 模块圈列表 返回
 */
public class CommonXyListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;// showtext 图文，showvideo 视频
        private long userId;
        private String authorName;
        private String authorHeadUrl;
        private String authorTel;
        private String text;
        private int star;
        private long createTime;
        private String isStar;
        /**
         * Uses this response's own nested FileListBean, a different class from
         * SingleVideoModel.FileListBean, so converting a post needs a copy of each entry.
         */
        private List<FileListBean> fileList;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public long getUserId() {
            return userId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public String getText() {
            return text;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * Read-only media entry with a file URL, an image URL, a pixel size and a sort key; any
         * missing number reads 0.
         */
        public static class FileListBean {
            private String fileUrl;
            private String imgUrl;
            private int width;
            private int height;
            private int sort;

            public String getFileUrl() {
                return fileUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}
