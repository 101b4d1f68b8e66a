/*
 * Detail of one resource: purchase and interaction flags, counters, prices and, for an album, its
 * child items. Flags are strings while the counters and price are primitives, so a missing flag
 * reads as null but a missing count reads as 0. The discount price is kept as text and read
 * through hasDiscountPrice, then getDiscountPrice. ChildrenBean adds two client-side booleans
 * whose setters change the items in place in the list returned by getChildren.
 */
package com.valvador.xiaoshixue.video_play.model;

import android.text.TextUtils;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 资源详情 返回（视频、短文）。标志位 "0" 表示是（已购买/已关注/已点赞/已收藏），"1" 表示否；
 * isBuy 为 "2" 时仅会员可看
 */
public class InfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        /**
         * isBuy has three states, so test it with equals against "0", "1" and "2" rather than as a
         * boolean; "2".equals(isBuy) is false when it is null.
         */
        private String isBuy;
        private String rootColumnId;
        private String title;
        private String text;
        private String columnName;
        private String workInfo;
        private String videoUrl;
        private int times;
        private String timeLength;
        private String fileUrl;
        private String imgUrlSquare;
        private String authorTel;
        private String authorName;
        private String authorHeadUrl;
        private String remark;
        private String authentication;
        /**
         * Like the other is* flags, compare with "0".equals(isFollow) so a null value counts as
         * not followed instead of throwing.
         */
        private String isFollow;
        private String isComment;
        private String isAttachment;
        private String albumId;
        /**
         * watchCount, star, collect and comment are ints and read 0 when absent.
         */
        private int watchCount;
        private String createTime;
        private String isStar;
        private int star;
        private String isCollect;
        private int collect;
        private int comment;
        /**
         * A double that reads 0.0 when absent.
         */
        private double price;
        // 优惠价，没有优惠时为空
        private String discountPrice;
        // 专辑下的课程列表
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getRootColumnId() {
            return rootColumnId;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getWorkInfo() {
            return workInfo;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getTimes() {
            return times;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getImgUrlSquare() {
            return imgUrlSquare;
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

        public String getRemark() {
            return remark;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public String getIsComment() {
            return isComment;
        }

        public String getIsAttachment() {
            return isAttachment;
        }

        public String getAlbumId() {
            return albumId;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getStar() {
            return star;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public int getCollect() {
            return collect;
        }

        public int getComment() {
            return comment;
        }

        public double getPrice() {
            return price;
        }

        /**
         * True for any non-empty text, including text that is not a number.
         */
        public boolean hasDiscountPrice() {
            return !TextUtils.isEmpty(discountPrice);
        }

        /**
         * Call only after hasDiscountPrice returns true: Double.parseDouble throws
         * NullPointerException on null and NumberFormatException on empty or non-numeric text,
         * e.g. "9.9" gives 9.9.
         */
        public double getDiscountPrice() {
            return Double.parseDouble(discountPrice);
        }

        /**
         * Returns the field itself, not a copy, so edits to the list or its items change this
         * bean.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String id;
            private String title;
            private String type;
            private String albumType;
            // 本地状态：是否为当前播放、是否展开显示
            private boolean select;
            private boolean show;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getAlbumType() {
                return albumType;
            }

            public boolean isSelect() {
                return select;
            }

            public boolean isShow() {
                return show;
            }

            /**
             * Changes the item in place; the list from getChildren holds this same object, so the
             * change is visible there.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
