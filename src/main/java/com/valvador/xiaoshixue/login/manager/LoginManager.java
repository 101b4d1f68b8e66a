/*
 * Static facade that turns login-area requests into calls on one lazily created Retrofit
 * LoginService, each returning an Observable of a Retrofit Result wrapper. Most methods pass the
 * request's getParams() through GetRequestUtil.getRequestParams, producing the JsonObject that the
 * service posts as the body. The two captcha methods build their maps here instead, and
 * selectAgree turns the parameters into a URL for a GET. The class cannot be instantiated, and
 * every call shares the cached service.
 */
package com.valvador.xiaoshixue.login.manager;

import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.login.manager.service.LoginService;
import com.valvador.xiaoshixue.login.vo.request.GetCosSignatureRequest;
import com.valvador.xiaoshixue.login.vo.request.LoginRequest;
import com.valvador.xiaoshixue.login.vo.request.MobileEditRequest;
import com.valvador.xiaoshixue.login.vo.request.RegisterRequest;
import com.valvador.xiaoshixue.login.vo.request.SelectAgreeRequest;
import com.valvador.xiaoshixue.login.vo.request.SendCodeSmsRequest;
import com.valvador.xiaoshixue.login.vo.request.UpdateMobilePassRequest;
import com.valvador.xiaoshixue.login.vo.request.VolidCodRequest;
import com.valvador.xiaoshixue.login.vo.response.GetCosSignatureResponse;
import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.valvador.xiaoshixue.login.vo.response.RegisterResponse;
import com.valvador.xiaoshixue.login.vo.response.SelectAgreeResponse;
import com.valvador.xiaoshixue.login.vo.response.SendCodeSmsResponse;
import com.valvador.xiaoshixue.login.vo.response.UpdateMobilePassResponse;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.adapter.rxjava2.Result;

/**
 * 登录
 */
public class LoginManager {

      private LoginManager() {
            // Throwing keeps the class static-only even if the private constructor is reached by
            // reflection.
            throw new RuntimeException("you cannot new AtLoginManager!");
      }

      /** LoginService */
      private static LoginService mAtLoginService = null;

      /** 获取LoginService */
      private static LoginService getLoginService() {
            // The service is created on first use from the Retrofit instance RetrofitUtils returns
            // at that moment, then reused for every later call.
            if (mAtLoginService == null) {
                  mAtLoginService = RetrofitUtils.getRetrofit().create(LoginService.class);
            }
            return mAtLoginService;
      }

      /**
       * getAtLogin 登录获取token
       */
      public static Observable<Result<LoginResponse>> getAtLogin(LoginRequest request) {
            // Posted as a form, so the password stays out of the URL.
            return getLoginService().getAtLogin(request.getParams());
      }

      /**
       * sendCodeSms 发送验证码
       */
      public static Observable<Result<SendCodeSmsResponse>> sendCodeSms(SendCodeSmsRequest request) {
            // getRequestParams converts the request's parameters into the JsonObject posted to
            // system/sms/sendCodeSms.
            return getLoginService().sendCodeSms(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * 获取滑块验证码
       */
      public static Observable<Result<CaptchaResp>> getCaptcha() {
            // Only the captcha type is sent. blockPuzzle is the same type that getSendCaptchaMsg
            // puts into captchaVO.
            HashMap<String,String> map=new HashMap<>();
            map.put("captchaType","blockPuzzle");
            return getLoginService().getCaptcha(map);
      }

      /**
       * 发送验证码
       */
      public static Observable<Result<VolidCodResponse>> getSendCaptchaMsg(String telephone,String validateType,String pointJson,String token) {
            // The map holds Object values so a nested map fits. The body serialises as {telephone,
            // validateType, captchaVO:{captchaType, pointJson, token}}.
            HashMap<String,Object> map=new HashMap<>();
            map.put("telephone",telephone);
            map.put("validateType",validateType);
            HashMap<String,String> captchaVO=new HashMap<>();
            captchaVO.put("captchaType","blockPuzzle");
            // pointJson and token are passed through as given, with no null or empty check here.
            captchaVO.put("pointJson",pointJson);
            captchaVO.put("token",token);
            map.put("captchaVO",captchaVO);

            return getLoginService().getSendCaptchaMsg(map);
      }

      /**
       * 校验验证码
       */
      public static Observable<Result<VolidCodResponse>> volidCod(VolidCodRequest request) {
            // Same conversion as sendCodeSms; the JSON body goes to system/sms/volidCode.
            return getLoginService().volidCod(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * register 用户注册
       */
      public static Observable<Result<RegisterResponse>> register(RegisterRequest request) {
            // Same conversion; the JSON body goes to system/mobileUser/register.
            return getLoginService().register(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * 修改手机号密码
       */
      public static Observable<Result<UpdateMobilePassResponse>> updateMobilePass(UpdateMobilePassRequest request) {
            // Same conversion; the JSON body goes to system/mobileUser/updateMobilePass.
            return getLoginService().updateMobilePass(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * 修改手机号
       */
      public static Observable<Result<MobileEditResponse>> mobileEdit(MobileEditRequest request) {
            // Same conversion; the JSON body goes to system/mobileUser/mobileEdit.
            return getLoginService().mobileEdit(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * 获取COS签名
       */
      public static Observable<Result<GetCosSignatureResponse>> getCosSignature(GetCosSignatureRequest request) {
            // Same conversion; the JSON body goes to system/sign/getCosSignature.
            return getLoginService().getCosSignature(GetRequestUtil.getRequestParams(request.getParams()));
      }

      /**
       * 获取用户同意协议状态
       */
      public static Observable<Result<SelectAgreeResponse>> selectAgree(SelectAgreeRequest request) {
            // Unlike the other calls, this one is a GET with no body. getRqstUrl is given the
            // relative path and the request parameters, and the URL string it yields is used for
            // the call through @Url.
            return getLoginService().selectAgree(GetRequestUtil.getRqstUrl("mobileBusiness/agree/selectAgree", request.getParams()));
      }
}
