/*
 * Callbacks for the sendWithAttachment call: a no-argument start hook, one receiving the
 * SendWithAttachmentResponse, and one receiving an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.SendWithAttachmentResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISendWithAttachmentView extends IAddPresenterView {
    void onSendWithAttachmentStart();

    void onSendWithAttachmentReturned(SendWithAttachmentResponse response);

    void onSendWithAttachmentError(ApiException error);
}
