package com.valsaro.minebex.forum.event;

/**
 * Posted on the EventBus when a recently visited group is tapped; it carries no data.
 */
public class RecentGroupClickEvent {
}
