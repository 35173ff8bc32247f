package fm.qingting.sdk;

/**
 * 码率，值为 kbps，用来挑选最接近的播放地址
 * （音频 SDK 的替身：嵌入的 SDK 源码中没有此类）
 */
public enum Bitrate {
    LOW(24),
    MEDIUM(48),
    HIGH(64);

    private final int value;

    Bitrate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The bitrate nearest to the kbps given (the older player names bitrates by number). */
    public static Bitrate nearest(int kbps) {
        Bitrate best = LOW;
        for (Bitrate bitrate : values()) {
            if (Math.abs(bitrate.value - kbps) < Math.abs(best.value - kbps)) {
                best = bitrate;
            }
        }
        return best;
    }
}
