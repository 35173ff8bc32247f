/*
 * Mutable event with public position, enabled and count, defaulting to 0/false.
 */
package com.valsaro.minebex.discovery.event;

public final class ScrollStateEvent {
    public int position;
    public boolean enabled;
    public int count;
}
