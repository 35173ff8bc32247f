package com.valsaro.minebex.forum.raisetool;

/**
 * Posted on the EventBus after a reminder was switched on or off; it carries no data.
 */
public class RemindChangedEvent {
}
