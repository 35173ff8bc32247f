/*
 * Immutable event carrying the deleted moment's id as a string, read through getMomentId.
 */
package com.valsaro.minebex.event;

/**
 * 动态被删除，momentId 是被删除的动态。
 */
public class DeleteMomentEvent {
    private final String momentId;

    public DeleteMomentEvent(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
