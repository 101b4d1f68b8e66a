/*
 * Parameters for sending a product's attachment to an email address, built by
 * SendWithAttachmentPresenter for InfoManager.sendWithAttachment.
 */
package com.valvador.xiaoshixue.video_play.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class SendWithAttachmentRequest extends BaseRequest {

    private String productId;
    private String name;
    private String emailAddress;

    /**
     * All three strings are stored as given; the email address is not checked for format here.
     */
    public SendWithAttachmentRequest(Context context,String productId, String name, String emailAddress) {
        this.productId = productId;
        this.name = name;
        this.emailAddress = emailAddress;
    }
}
