/*
 * Body type for the send-with-attachment call, declaring no members of its own.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

public class SendWithAttachmentResponse extends BaseResponse {
}
