/*
 * Request with no fields of its own, built by GetDeptInfoByLoginUserPresenter for the
 * department-info call.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class GetDeptInfoByLoginUserRequest extends BaseRequest {

    public GetDeptInfoByLoginUserRequest(Context context) {
    }
}
