/*
 * Holds one page of a listen column's contents. Each DataBean is an album or a single audio, as
 * its type says, with a title, a cover image and a play count.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 栏目下的音频和专辑（分页）
 */
public class ListenColumnDetailResponse extends BaseResponse {

    /**
     * The class holds no page number or total, so paging state lives with the caller. The list is
     * null when the server omits rows.
     */
    private List<DataBean> rows;

    public List<DataBean> getRows() {
        return rows;
    }

    public static class DataBean {
        /**
         * type : "audio_album" 为专辑，其它为单条音频
         */
        private String id;
        private String title;
        private String imgUrl;
        private String type;
        private int playCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getType() {
            return type;
        }

        public int getPlayCount() {
            return playCount;
        }
    }
}
