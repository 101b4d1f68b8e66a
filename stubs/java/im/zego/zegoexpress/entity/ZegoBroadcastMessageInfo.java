/* Stand-in for the Zego Express SDK (im.zego.zegoexpress), which no registry here serves: only the members the app calls. */
package im.zego.zegoexpress.entity;

public class ZegoBroadcastMessageInfo {
    public String message;
    public long messageID;
    public long sendTime;
    public ZegoUser fromUser;
}
