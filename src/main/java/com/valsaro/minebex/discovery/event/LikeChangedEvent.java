/*
 * Event carrying a moment's new like state, fixed at construction: its int id, its new like count
 * and whether it is now liked.
 */
package com.valsaro.minebex.discovery.event;

/**
 * 动态点赞状态改变：动态 id、新的点赞数和是否已赞
 */
public final class LikeChangedEvent {
    public int momentId;
    public int likeCount;
    public boolean isZan;

    public LikeChangedEvent(int momentId, int likeCount, boolean isZan) {
        this.momentId = momentId;
        this.likeCount = likeCount;
        this.isZan = isZan;
    }
}
