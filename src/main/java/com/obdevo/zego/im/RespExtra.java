/*
 * Public-field string holder for a message's extra room, stream and recipient attributes.
 */
package com.obdevo.zego.im;

public class RespExtra {
    public String roomIsBuy;
    public String star;
    public String streamId;
    public String toUserId;
    public String toUserName;
    public String userType;
    public String hot;
    public String watchCount;
}
