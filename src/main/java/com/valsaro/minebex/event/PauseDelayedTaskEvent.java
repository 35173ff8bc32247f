package com.valsaro.minebex.event;

/**
 * 暂停 DelayedTaskManager 中所有已安排的延时任务。
 */
public class PauseDelayedTaskEvent {
}
