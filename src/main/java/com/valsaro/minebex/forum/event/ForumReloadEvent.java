package com.valsaro.minebex.forum.event;

/**
 * EventBus event asking the forum home lists to reload; it carries no data.
 */
public class ForumReloadEvent {
}
