package com.valsaro.minebex.forum.home.model;

/**
 * 每日任务
 */

public final class TaskList {
}
