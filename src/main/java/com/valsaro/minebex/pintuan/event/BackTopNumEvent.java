package com.valsaro.minebex.pintuan.event;

/**
 * Back-to-top counter: topNum is the position reached, bottomNum the total item count.
 */
public final class BackTopNumEvent {

    private int topNum;
    private int bottomNum;

    public BackTopNumEvent(int topNum, int bottomNum) {
        this.topNum = topNum;
        this.bottomNum = bottomNum;
    }

    public int getTopNum() {
        return topNum;
    }

    public int getBottomNum() {
        return bottomNum;
    }
}
