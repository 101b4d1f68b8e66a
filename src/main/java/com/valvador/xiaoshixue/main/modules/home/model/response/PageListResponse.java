/*
 * Holds one album's detail: its own fields, a list of authors and a list of child lessons. The
 * discount price is boxed, so a missing discount can be told apart from zero. Both nested types
 * carry a client-side selection flag. ChildrenBean can also travel through an Android Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 专辑（课程）详情：专辑信息、作者列表和课程列表
 */
public class PageListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String rootColumnId;
        private String type;
        private String title;
        private String info;
        private String imgUrl;
        /**
         * isBuy, isCollect and isAlbumAuthorTel are Strings, not booleans, so callers compare
         * their text.
         */
        private String isBuy;
        private String isCollect;
        private String isAlbumAuthorTel;
        /**
         * price is a primitive double and cannot be null, unlike discountPrice below.
         */
        private double price;
        private int watchCount;
        private int episodes;
        private int nowEpisodes;
        private List<AuthorListBean> authorList;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getRootColumnId() {
            return rootColumnId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getIsAlbumAuthorTel() {
            return isAlbumAuthorTel;
        }

        public double getPrice() {
            return price;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public int getEpisodes() {
            return episodes;
        }

        public int getNowEpisodes() {
            return nowEpisodes;
        }

        public List<AuthorListBean> getAuthorList() {
            return authorList;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /** 优惠价，没有时为 null */
        private Double discountPrice;

        /**
         * Check this before getDiscountPrice, because that getter returns 0 both for no discount
         * and for a real discount of 0.
         */
        public boolean hasDiscountPrice() {
            return discountPrice != null;
        }

        public double getDiscountPrice() {
            // Null becomes 0 instead of a NullPointerException from unboxing. With a price of 99.0
            // and no discount, a caller that skips hasDiscountPrice would show 0.
            return discountPrice == null ? 0 : discountPrice;
        }

        public static class AuthorListBean {
            private String userName;
            private String nickName;
            private String avatar;
            private String remark;
            private String authentication;

            public String getUserName() {
                return userName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRemark() {
                return remark;
            }

            public String getAuthentication() {
                return authentication;
            }

            /** 列表中的选中状态，本地使用 */
            private transient boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        /**
         * Parcelable, so a lesson can be put into a Bundle or Intent. The write order in
         * writeToParcel must match the read order in the Parcel constructor exactly, field for
         * field.
         */
        public static class ChildrenBean implements Parcelable {
            private String id;
            private String type;
            private String albumType;
            private String title;
            private String author;
            private String imgUrl;
            private String createTime;
            private String timeLength;
            private int watchCount;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getAlbumType() {
                return albumType;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTimeLength() {
                return timeLength;
            }

            public int getWatchCount() {
                return watchCount;
            }

            /**
             * Marked transient, yet still written to and read from the Parcel below. The selection
             * therefore survives parceling even though serialization that honors transient skips
             * it.
             */
            private transient boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Reads fields in the same order writeToParcel writes them. Moving, adding or dropping
             * one read without the matching write shifts every later value.
             */
            protected ChildrenBean(Parcel in) {
                id = in.readString();
                type = in.readString();
                albumType = in.readString();
                title = in.readString();
                author = in.readString();
                imgUrl = in.readString();
                createTime = in.readString();
                timeLength = in.readString();
                watchCount = in.readInt();
                // The boolean comes back from one byte, where any non-zero byte means true,
                // matching the 1 or 0 written below.
                select = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(type);
                dest.writeString(albumType);
                dest.writeString(title);
                dest.writeString(author);
                dest.writeString(imgUrl);
                dest.writeString(createTime);
                dest.writeString(timeLength);
                dest.writeInt(watchCount);
                // Parcel has no boolean write here, so the flag is stored as a byte: 1 for true, 0
                // for false.
                dest.writeByte((byte) (select ? 1 : 0));
            }

            @Override
            public int describeContents() {
                // 0 declares no special contents such as file descriptors.
                return 0;
            }

            /**
             * Android uses this static CREATOR to rebuild a ChildrenBean from a Parcel and to
             * allocate typed arrays. It must stay public, static and named CREATOR.
             */
            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel in) {
                    return new ChildrenBean(in);
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    return new ChildrenBean[size];
                }
            };
        }
    }
}
