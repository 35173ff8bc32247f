package com.valsaro.minebex.forum.group.misc;

/**
 * EventBus event for a change of the joined group list; it carries no data.
 */
public final class GroupListChangedEvent {}
