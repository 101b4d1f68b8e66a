/* Stand-in for the Zego Express SDK (im.zego.zegoexpress), which no registry here serves: only the members the app calls. */
package im.zego.zegoexpress.constants;

public enum ZegoBeautifyFeature {
    NONE(0),
    POLISH(1),
    WHITEN(2),
    SHARPEN(8);

    private final int value;

    ZegoBeautifyFeature(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
