/*
 * Lists the daily-listen columns from the audio_column dictionary. Each DataBean gives a code, a
 * display label and an icon, and the code is the key for loading that column's audio.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 每日听栏目（字典 audio_column）
 */
public class ListenRootColumnResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * dictCode : 栏目编码，作为 columnId 请求栏目下的音频
         * dictLabel : 栏目名称
         * icon : 栏目图标
         */
        private String dictCode;
        private String dictLabel;
        private String icon;

        public String getDictCode() {
            return dictCode;
        }

        /**
         * Code and label can be changed after deserialization, while icon is read-only.
         */
        public void setDictCode(String dictCode) {
            this.dictCode = dictCode;
        }

        public String getDictLabel() {
            return dictLabel;
        }

        public void setDictLabel(String dictLabel) {
            this.dictLabel = dictLabel;
        }

        public String getIcon() {
            return icon;
        }
    }
}
