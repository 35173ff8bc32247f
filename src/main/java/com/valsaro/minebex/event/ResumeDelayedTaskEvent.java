package com.valsaro.minebex.event;

/**
 * 恢复 DelayedTaskManager 中的延时任务，每个任务重新按完整的延时安排。
 */
public class ResumeDelayedTaskEvent {
}
