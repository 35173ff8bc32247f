/*
 * Immutable event handing loaded timeline data to listeners; isRefresh is false when the data is a
 * later page.
 */
package com.valsaro.minebex.event;

import com.valsaro.minebex.module.c2c.bean.TimeLinesList;

/**
 * 关注动态加载完成；isRefresh 为 true 时是第一页。
 */
public class TimeLineLoadedEvent {
    public final TimeLinesList data;
    public final boolean isRefresh;

    public TimeLineLoadedEvent(TimeLinesList data, boolean isRefresh) {
        this.data = data;
        this.isRefresh = isRefresh;
    }
}
