package com.valsaro.minebex.forum.group.misc;

/**
 * EventBus event for a change of the current group; it carries no data.
 */
public final class GroupChangedEvent {}
