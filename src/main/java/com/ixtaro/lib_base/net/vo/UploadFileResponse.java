/*
 * Upload reply that adds age and name fields to BaseResponse.
 */
package com.ixtaro.lib_base.net.vo;

import com.ixtaro.lib_base.net.BaseResponse;

public class UploadFileResponse extends BaseResponse {
    public int age;
    public String name;
}
