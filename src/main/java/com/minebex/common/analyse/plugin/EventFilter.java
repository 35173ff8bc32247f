/*
 * Asked about each recorded event; returning true requests an immediate upload.
 */
package com.minebex.common.analyse.plugin;

import com.minebex.common.analyse.bean.Event;

/**
 * 事件记录时询问：返回 true 表示立即上报
 */
public interface EventFilter {

    boolean filter(Event event);
}
