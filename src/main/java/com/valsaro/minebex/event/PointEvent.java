/*
 * Immutable event holding the latest point total as an int.
 */
package com.valsaro.minebex.event;

/**
 * 用户积分更新，point 是最新的积分。
 */
public class PointEvent {
    public final int point;

    public PointEvent(int point) {
        this.point = point;
    }
}
