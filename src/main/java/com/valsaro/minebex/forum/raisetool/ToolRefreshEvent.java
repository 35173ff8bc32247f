package com.valsaro.minebex.forum.raisetool;

/**
 * EventBus event asking the tool home page to reload; it carries no data.
 */
public class ToolRefreshEvent {
}
