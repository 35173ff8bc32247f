package com.valsaro.minebex.forum.home;

/**
 * Posted on the EventBus when the forum home lists should reload; it carries no data.
 */
public class ForumRefreshEvent {
}
