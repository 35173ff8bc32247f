/*
 * A bit set of back-button states, combined by OR and tested by mask.
 */
package com.valsaro.minebex.promotion.back;

/**
 * 整个返回键会用到的一些状态
 */
final public class StatusFlags {

    // ----------4个需要追踪的状态------------

    public static final int INIT_FINISHED = 1;

    // 手动点击了关闭按钮
    public static final int MANUAL_CLOSE = 1 << 1;

    // 设置后不再处理返回按钮的显示和隐藏
    public static final int IS_PROMOTION = 1 << 2;

    // 已显示返回按钮
    public static final int HAS_BACK_BTN = 1 << 3;

    public int status = 0;


    /**
     * A value needs at least one of the four low bits: addStatus(16) throws, while addStatus(18)
     * sets bits 1 and 4.
     */
    public void addStatus(int status) {
        // 低四位至少要有一位
        int temp = status & 0xF;
        if (temp == 0) {
            throw new IllegalArgumentException("not correct status of " + status);
        }
        this.status = this.status | status;
    }

    /**
     * True if any bit of the mask is set, so a combined mask matches when either flag is present.
     */
    public boolean hasStatus(int status) {
        return (this.status & status) != 0;
    }
}
