/*
 * Wraps the SMS code reply: a DataBean under data holding an error code, hash, result and tamp.
 * Each of these has a plain getter and setter and no checks.
 */
package com.valvador.xiaoshixue.login.vo.response;

import com.ixtaro.lib_base.net.BaseResponse;

public class SendCodeSmsResponse extends BaseResponse {

    /**
     * Null until set, so callers must check it before reading the nested values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when it was never set.
         */
        private int error_code;
        private String hash;
        private String result;
        private String tamp;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTamp() {
            return tamp;
        }

        public void setTamp(String tamp) {
            this.tamp = tamp;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }
}
