package com.valsaro.minebex.event;

/**
 * Posted after the message badge was loaded again, so badge views can redraw; it carries no data.
 */
public class BadgeRefreshEvent {
}
