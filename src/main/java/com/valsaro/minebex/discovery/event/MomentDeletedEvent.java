/*
 * Event naming, by its int id, a moment that has been deleted.
 */
package com.valsaro.minebex.discovery.event;

/**
 * 动态已删除：动态 id
 */
public final class MomentDeletedEvent {
    public int momentId;

    public MomentDeletedEvent(int momentId) {
        this.momentId = momentId;
    }
}
