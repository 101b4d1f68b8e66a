/*
 * Shows posted by an author. Each DataBean carries author details, text, a like count and flag, a
 * type and a list of attached files. Only the like count and flag have setters, so a list can
 * reflect a like toggle in place while every other field stays as received.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 作者发布的秀（type: showvideo / showtext）
 */
public class AuthorShowsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * userId and createTime are longs here, unlike the string ids and times in the other item
         * classes.
         */
        private long userId;
        private String authorName;
        private String authorHeadUrl;
        private String authorTel;
        private String text;
        private int star;
        private String isStar;
        private long createTime;
        private String type;
        private List<FileListBean> fileList;

        public String getId() {
            return id;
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

        /**
         * setStar and setIsStar are independent; update both on a toggle so the count matches the
         * flag.
         */
        public void setStar(int star) {
            this.star = star;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * One attached file: a file URL, an image URL, its pixel size and a sort value.
         */
        public static class FileListBean {
            private String fileUrl;
            private String imgUrl;
            /**
             * width and height are ints that read 0 when never set, so guard against zero before
             * computing an aspect ratio such as width / height.
             */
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
