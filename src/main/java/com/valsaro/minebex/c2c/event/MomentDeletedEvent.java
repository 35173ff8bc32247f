/*
 * The id is set once by the constructor and read back by getMomentId; no setter changes it.
 */
package com.valsaro.minebex.c2c.event;

/**
 * 动态被删除，带被删除动态的 id
 */
public final class MomentDeletedEvent {
    private String momentId;

    public MomentDeletedEvent(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
