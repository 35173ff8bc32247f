/*
 * Event that carries a point total and is posted whenever the point count changes.
 */
package com.valsaro.minebex.member.shell.event;

/**
 * 贝壳数变更通知
 */
public final class PointChangeEvent {
    
    private int points;

    public PointChangeEvent(int i) {
        points = i;
    }
}
