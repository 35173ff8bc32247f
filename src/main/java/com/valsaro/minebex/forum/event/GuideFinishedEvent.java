package com.valsaro.minebex.forum.event;

/**
 * Posted on the EventBus when the follow guide has been completed; it carries no data.
 */
public class GuideFinishedEvent {
}
