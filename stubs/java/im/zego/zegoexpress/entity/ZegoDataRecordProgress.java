/* Stand-in for the Zego Express SDK (im.zego.zegoexpress), which no registry here serves: only the members the app calls. */
package im.zego.zegoexpress.entity;

public class ZegoDataRecordProgress {
    public long duration;
    public long currentFileSize;
}
