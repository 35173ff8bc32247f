package com.valsaro.minebex.toutiao.event;

import com.valsaro.minebex.toutiao.model.ToutiaoModel;

/**
 * 在 tabName 栏目的 position 处播放视频，播放器放在 (x, y)，宽度不超过 maxWidth
 */
public class ToutiaoVideoPlayEvent {
    public String tabName;
    public int position;
    public ToutiaoModel videoModel;
    public float x;
    public float y;
    public int maxWidth;
}
