package com.valsaro.minebex.c2c.event;

/**
 * Posted on the EventBus when a moment is praised; the moment detail's praise block subscribes to it.
 */
public class PraiseEvent {
}
