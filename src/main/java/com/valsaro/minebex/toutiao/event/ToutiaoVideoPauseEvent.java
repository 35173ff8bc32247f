package com.valsaro.minebex.toutiao.event;

/**
 * 暂停 tabName 栏目 position 处的视频
 */
public class ToutiaoVideoPauseEvent {
    public String tabName;
    public int position;
}
