/*
 * Holds the profile fields for an edit as private fields of a BaseRequest. The shorter constructor
 * fills ten fields and leaves introduce and hobby null; the longer one also sets those two. A
 * private helper copies the ten shared fields into a MobileEditInfo.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;
import com.ixtaro.lib_util.model.MobileEditInfo;

public class MobileEditRequest extends BaseRequest {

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
    private String introduce;
    private String hobby;

    public MobileEditRequest(Context context, String birthday, String telephone, String nickName, String imgUrl, String job,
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

    /**
     * The intriduce argument is stored in the introduce field.
     */
    public MobileEditRequest(Context context, String birthday, String telephone, String nickName, String imgUrl, String job,
                             String org, String province, String district, String city, String gender, String intriduce, String hobby) {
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
        this.introduce = intriduce;
        this.hobby = hobby;
    }

    /**
     * Passes the fields in the order birthday, telephone, nickName, imgUrl, job, org, province,
     * district, city, gender. Introduce and hobby are not carried over, so an info built after the
     * longer constructor lacks them.
     */
    private MobileEditInfo convertMobileEditInfo() {
        MobileEditInfo mobileEditInfo = new MobileEditInfo(birthday, telephone, nickName, imgUrl, job, org,
                province, district, city, gender);
        return mobileEditInfo;
    }

}
