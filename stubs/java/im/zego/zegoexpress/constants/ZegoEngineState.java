/* Stand-in for the Zego Express SDK (im.zego.zegoexpress), which no registry here serves: only the members the app calls. */
package im.zego.zegoexpress.constants;

public enum ZegoEngineState {
    START(0);

    private final int value;

    ZegoEngineState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
