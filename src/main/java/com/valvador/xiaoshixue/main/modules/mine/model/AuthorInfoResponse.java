/*
 * Models an author-profile reply: the BaseResponse envelope plus one DataBean payload of counts,
 * contact and organization details, and String-coded flags. The USER_TYPE constants name the three
 * codes the userType string can hold, so callers can compare against them instead of raw literals.
 * No field is validated. Unset strings stay null and unset ints stay 0, Java's defaults.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

public class AuthorInfoResponse extends BaseResponse {

    /**
     * The codes are Strings because userType is a String. The sample's "userType":"0" matches
     * USER_TYPE_ORG. Compare with equals, since == on Strings tests identity.
     */
    public static final String USER_TYPE_ORG = "0";// 机构
    public static final String USER_TYPE_TEACHER = "1";// 老师
    public static final String USER_TYPE_ASK = "2";// 个人用户

    /**
     * data : {"contentNumber":0,"author":"","authorTel":"","sex":"男","headUrl":"","isFollow":"1","hasReleasePermission":"1","userType":"0","orgName":"测试机构",
     *          "orgStatus":"1","praiseNubmer":0,"fansNubmer":4,"focusNubmer":5}
     */

    private DataBean data;

    /**
     * Returns null until data is filled, so check it before reading any DataBean value.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat holder of the author profile. The counters are ints that default to 0, and every other
     * value is a String, including isFollow and hasReleasePermission.
     */
    public static class DataBean {
        /**
         * contentNumber : 0
         * author :
         * authorTel :
         * sex : 男
         * headUrl :
         * isFollow : 1
         * hasReleasePermission : 1
         * userType : 0
         * orgName : 测试机构
         * orgStatus : 1
         * praiseNubmer : 0
         * fansNubmer : 4
         * focusNubmer : 5
         */

        private int contentNumber;
        /**
         * In the sample, author, authorTel and headUrl arrive as empty strings rather than null,
         * so callers may need to check for both.
         */
        private String author;
        private String authorTel;
        private String sex;
        private String headUrl;
        /**
         * Flag-like values kept as String codes, not booleans; the sample shows both as "1". A
         * null value means the field was never set.
         */
        private String hasReleasePermission;
        private String userType;
        /**
         * The sample pairs orgName with orgStatus "1".
         */
        private String orgName;
        private String orgStatus;
        /**
         * Counters default to 0 when never set. The sample carries praise 0, fans 4 and focus 5.
         */
        private int praiseNubmer;
        private int fansNubmer;
        private int focusNubmer;
        private String isFollow;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public void setAuthorTel(String authorTel) {
            this.authorTel = authorTel;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getOrgStatus() {
            return orgStatus;
        }

        public void setOrgStatus(String orgStatus) {
            this.orgStatus = orgStatus;
        }

        public String getHasReleasePermission() {
            return hasReleasePermission;
        }

        public void setHasReleasePermission(String hasReleasePermission) {
            this.hasReleasePermission = hasReleasePermission;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public int getContentNumber() {
            return contentNumber;
        }

        public void setContentNumber(int contentNumber) {
            this.contentNumber = contentNumber;
        }

        public int getPraiseNubmer() {
            return praiseNubmer;
        }

        public void setPraiseNubmer(int praiseNubmer) {
            this.praiseNubmer = praiseNubmer;
        }

        public int getFansNubmer() {
            return fansNubmer;
        }

        public void setFansNubmer(int fansNubmer) {
            this.fansNubmer = fansNubmer;
        }

        public int getFocusNubmer() {
            return focusNubmer;
        }

        public void setFocusNubmer(int focusNubmer) {
            this.focusNubmer = focusNubmer;
        }
    }
}
