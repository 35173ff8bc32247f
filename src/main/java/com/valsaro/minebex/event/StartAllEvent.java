package com.valsaro.minebex.event;

/**
 * 重新启动 PeriodicTaskScheduler 中所有已注册的定时任务。
 */
public class StartAllEvent {
}
