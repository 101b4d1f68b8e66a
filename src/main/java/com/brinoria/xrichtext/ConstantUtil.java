/*
 * Shared string constants: an upload-failure image URL and a default URL prefix.
 */
package com.brinoria.xrichtext;

public class ConstantUtil {
    public static final String URL_UPLOAD_PIC_FAILURE = "https://files.example/common/uploaderror.png";
    public static final String URL_DEFAULT_INIT_PATH = "https://";
}
