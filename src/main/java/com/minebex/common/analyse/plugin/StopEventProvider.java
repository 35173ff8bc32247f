package com.minebex.common.analyse.plugin;

/**
 * 应用退到后台时，最后停止的页面给出的 sys_out 类型；为空时记 sys_stop
 */
public interface StopEventProvider {

    String stopEventType();
}
