/*
 * An empty final class with no members; it carries no data.
 */
package com.valsaro.minebex.martshow.home.event;

public final class HomeMarker {}
