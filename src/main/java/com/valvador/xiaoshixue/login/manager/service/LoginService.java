package com.valvador.xiaoshixue.login.manager.service;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.login.vo.response.GetCosSignatureResponse;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.valvador.xiaoshixue.login.vo.response.RegisterResponse;
import com.valvador.xiaoshixue.login.vo.response.SelectAgreeResponse;
import com.valvador.xiaoshixue.login.vo.response.SendCodeSmsResponse;
import com.valvador.xiaoshixue.login.vo.response.UpdateMobilePassResponse;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 登录
 */
public interface LoginService {

      /**
       * 登录
       */
      @FormUrlEncoded
      @POST("auth/oauth/token")
      Observable<Result<LoginResponse>> getAtLogin(@FieldMap Map<String, String> params);

      /**
       * 登录
       */
      @Streaming
      @GET
      Observable<Result<LoginResponse>> doLogin(@Url String url);

      /**
       * 发送短信
       * */
      @POST("system/sms/sendCodeSms")
      Observable<Result<SendCodeSmsResponse>> sendCodeSms(@Body JsonObject params);

      /**
       * 校验验证码
       * */
      @POST("system/sms/volidCode")
      Observable<Result<VolidCodResponse>> volidCod(@Body JsonObject params);

      /**
       * 获取验证码
       * */
      @POST("system/captcha/get")
      Observable<Result<CaptchaResp>> getCaptcha(@Body Map<String, String> param);

      /**
       * 发送验证码
       * */
      @POST("system/sms/sendCodeSmsSlide")
      Observable<Result<VolidCodResponse>> getSendCaptchaMsg(@Body Map<String, Object> param);

      /**
       * 用户注册
       * */
      @POST("system/mobileUser/register")
      Observable<Result<RegisterResponse>> register(@Body JsonObject params);

      /**
       * 修改密码
       * */
      @POST("system/mobileUser/updateMobilePass")
      Observable<Result<UpdateMobilePassResponse>> updateMobilePass(@Body JsonObject params);

      /**
       * 修改手机号
       * */
      @POST("system/mobileUser/mobileEdit")
      Observable<Result<MobileEditResponse>> mobileEdit(@Body JsonObject params);

      /**
       * 获取COS签名
       * */
      @POST("system/sign/getCosSignature")
      Observable<Result<GetCosSignatureResponse>> getCosSignature(@Body JsonObject params);

      /**
       * 获取用户同意协议状态
       */
      @Streaming
      @GET
      Observable<Result<SelectAgreeResponse>> selectAgree(@Url String url);
}
