/*
 * Request object that holds the width and height passed by the presenter; the context argument is
 * accepted but not stored.
 */
package com.valvador.xiaoshixue.splash.response.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class GetRandomPageRequest extends BaseRequest{

    private int width;

    private int height;

    public GetRandomPageRequest(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
