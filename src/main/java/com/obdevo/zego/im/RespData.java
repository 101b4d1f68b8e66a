/*
 * Public-field message record of sender, group, content and time strings, plus an optional
 * RespExtra.
 */
package com.obdevo.zego.im;

public class RespData {
    public String chatType;
    public String content;
    public String createTime;
    public String from;
    public String fromAvatar;
    public String fromName;
    public String groupId;
    public String id;
    /**
     * These defaults stay unless a caller overwrites them.
     */
    public String cmd = "11";
    public String msgType = "0";
    public String cmdType = "1";
    public RespExtra extras = null;
}
