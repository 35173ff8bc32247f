package com.valsaro.minebex.forum.event;

/**
 * Posted on the EventBus when a recommended or joined group is tapped; it carries no data.
 */
public class RecommendGroupClickEvent {
}
