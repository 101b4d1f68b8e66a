/*
 * Retrofit declaration of the random page endpoint: the JSON object is sent as the POST body, and
 * the reply arrives wrapped in a Result.
 */
package com.valvador.xiaoshixue.splash.manager.service;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.splash.response.GetRandomPageResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SplashService {

    @POST("mobileBusiness/screen/getRandomPage")
    Observable<Result<GetRandomPageResponse>>  getRandomPage(@Body JsonObject jsonObject);

}
