package com.valsaro.minebex.utils.remind.event;

/**
 * Posted on the event bus after reminders were added or removed, so lists showing reminder
 * states redraw.
 */
public class RemindChangeEvent {
}
