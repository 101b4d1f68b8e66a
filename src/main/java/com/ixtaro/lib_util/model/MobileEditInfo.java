/*
 * Carries ten profile strings, all set by the one constructor, with no getters or setters, so they
 * are read only through reflection, for example by Gson, which uses these field names as JSON
 * keys.
 */
package com.ixtaro.lib_util.model;

/**
 * 个人资料修改信息
 */
public class MobileEditInfo {

    private String birthday;
    private String telephone;
    private String nickName;
    private String imgUrl;
    private String job;
    private String org;
    private String province;
    private String district;
    private String city;
    private String gender;

    /**
     * All ten arguments are Strings, so swapping two still compiles; callers must keep this exact
     * order.
     */
    public MobileEditInfo(String birthday, String telephone, String nickName, String imgUrl, String job,
                          String org, String province, String district, String city, String gender) {
        this.birthday = birthday;
        this.telephone = telephone;
        this.nickName = nickName;
        this.imgUrl = imgUrl;
        this.job = job;
        this.org = org;
        this.province = province;
        this.district = district;
        this.city = city;
        this.gender = gender;
    }
}
