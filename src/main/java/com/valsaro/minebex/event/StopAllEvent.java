package com.valsaro.minebex.event;

/**
 * 停止 PeriodicTaskScheduler 中所有已注册的定时任务（任务保留注册）。
 */
public class StopAllEvent {
}
