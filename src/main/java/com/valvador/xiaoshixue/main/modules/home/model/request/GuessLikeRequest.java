/*
 * Guess-you-like request that carries no fields of its own.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 猜你喜欢
 */
public class GuessLikeRequest extends BaseRequest {
    public GuessLikeRequest(){

    }
}
