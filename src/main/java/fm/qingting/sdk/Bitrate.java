package fm.qingting.sdk;

/**
 * 码率，值为 kbps，用来挑选最接近的播放地址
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
}
