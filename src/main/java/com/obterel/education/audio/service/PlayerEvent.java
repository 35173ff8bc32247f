package com.obterel.education.audio.service;

/**
 * EduPlayService 发给播放页的状态事件。state: 2 进度（value 为毫秒位置），3 开始播放，4 暂停，5 停止，
 * 6 缓冲（value 为百分比），7 播放出错。
 */
public class PlayerEvent {
    public final int state;
    public final int value;

    public PlayerEvent(int state) {
        this(state, 0);
    }

    public PlayerEvent(int state, int value) {
        this.state = state;
        this.value = value;
    }
}
