/*
 * The final position is set by the constructor and never changes afterwards.
 */
package com.valsaro.minebex.c2c.event;

/**
 * 视频需要重置，带视频所在的位置；-1 表示不指定位置（列表顶部内容已变化）
 */
public final class VideoResetEvent {
    public final int position;

    public VideoResetEvent(int position) {
        this.position = position;
    }
}
