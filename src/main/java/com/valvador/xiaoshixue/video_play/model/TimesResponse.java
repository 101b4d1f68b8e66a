/*
 * Response type that declares no members beyond those of BaseResponse.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

public class TimesResponse extends BaseResponse {
}
