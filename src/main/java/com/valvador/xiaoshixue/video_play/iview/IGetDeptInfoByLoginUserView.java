/*
 * Callbacks a view implements for the getDeptInfoByLoginUser call: a no-argument start hook, one
 * receiving the GetDeptInfoByLoginUserResponse, and one receiving an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.GetDeptInfoByLoginUserResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetDeptInfoByLoginUserView extends IAddPresenterView {
    void onGetDeptInfoByLoginUserStart();

    void onGetDeptInfoByLoginUserReturned(GetDeptInfoByLoginUserResponse response);

    void onGetDeptInfoByLoginUserError(ApiException error);
}
