/*
 * Detail of one exhibition post: its text, author, like state, counters and attached media in
 * fileList. data is null until filled.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 展览（小视圈动态）详情 返回
 */
public class ShowInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String text;
        private String authorTel;
        private String authorName;
        private String authorHeadUrl;
        /**
         * Numeric here but a string in InfoResponse, so the two need different formatting.
         */
        private long createTime;
        /**
         * A string flag; compare it with equals on a literal so a null value does not throw.
         */
        private String isStar;
        private int star;
        private int comment;
        private int share;
        /**
         * Null until filled; check it before indexing.
         */
        private List<FileListBean> fileList;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getStar() {
            return star;
        }

        public int getComment() {
            return comment;
        }

        public int getShare() {
            return share;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * One attached media item; width and height are ints that read 0 when absent, so guard
         * before dividing them for an aspect ratio, e.g. 1080 / 1920 = 0.5625.
         */
        public static class FileListBean {
            private int width;
            private int height;
            private String imgUrl;
            private String fileUrl;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }
}
