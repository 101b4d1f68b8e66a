/*
 * Public-field holder grouping a code, command, message and RespData payload.
 */
package com.obdevo.zego.im;

public class ImResp {
    public String code;
    public String command;
    public RespData data;
    public String msg;
}
