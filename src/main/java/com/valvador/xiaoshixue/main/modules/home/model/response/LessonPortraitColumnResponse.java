/*
 * Wraps a list of columns, each with an id, a description and its own resource list. The outer
 * list is a CopyOnWriteArrayList, while each inner resourceList is a plain List. So only the outer
 * level gets copy-on-write behavior.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 优选好课各栏目及其资源（mobileBusiness/dictColumn/indexYXHKResource）
 */
public class LessonPortraitColumnResponse extends BaseResponse {

    /**
     * CopyOnWriteArrayList copies its backing array on every change and iterates over a snapshot.
     * The list can therefore be changed during a loop without ConcurrentModificationException,
     * though that loop will not see the change.
     */
    private CopyOnWriteArrayList<DataBean> data;

    public CopyOnWriteArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String description;
        private List<ResourceListBean> resourceList;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public List<ResourceListBean> getResourceList() {
            return resourceList;
        }

        public static class ResourceListBean {

            private String resourceId;
            private String type;
            private String albumType;
            private String title;
            private String info;
            private String imgUrl;
            private String author;
            private String price;
            private String discountPrice;
            private int episodes;
            private int nowEpisodes;
            /**
             * watchCount is a long here, while the matching row in LessonAlbumListResponse uses an
             * int. A value from this field needs a cast to go into an int.
             */
            private long watchCount;

            public String getResourceId() {
                return resourceId;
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

            public String getInfo() {
                return info;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getAuthor() {
                return author;
            }

            public String getPrice() {
                return price;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public int getEpisodes() {
                return episodes;
            }

            public int getNowEpisodes() {
                return nowEpisodes;
            }

            public long getWatchCount() {
                return watchCount;
            }
        }
    }
}
