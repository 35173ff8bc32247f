package com.valsaro.minebex.event;

/**
 * 统计会话结束（sys_stop 事件）。
 */
public class SysStopEvent {
}
