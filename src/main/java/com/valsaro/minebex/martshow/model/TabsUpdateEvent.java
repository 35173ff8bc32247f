package com.valsaro.minebex.martshow.model;

/**
 * The list of a home tab is back at its top: the tab bar above it shows again.
 */
public final class TabsUpdateEvent {
}
