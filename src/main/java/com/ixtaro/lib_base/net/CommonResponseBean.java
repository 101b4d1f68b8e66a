/*
 * Response body whose data field is a single integer, read through getData.
 */
package com.ixtaro.lib_base.net;

/**
 * data 只有一个数字的返回
 */
public class CommonResponseBean extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
