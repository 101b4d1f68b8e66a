/*
 * Adds nothing to BaseResponse; all fields and isOK are inherited unchanged.
 */
package com.ixtaro.lib_base.net;

public class EncryptedResponse extends BaseResponse {


}
