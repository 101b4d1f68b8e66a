/*
 * Request type for multi-file uploads that adds nothing to BaseRequest.
 */
package com.ixtaro.lib_base.net.vo;

import com.ixtaro.lib_base.net.BaseRequest;

public class MultiUploadRequest extends BaseRequest {
}
