/*
 * Body type for the follow-list call, adding no members to BaseResponse.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

public class MyFollowResponse extends BaseResponse {
}
