/*
 * Event holding a width and height passed to its constructor, in private fields.
 */
package com.valsaro.minebex.discovery.event;

public final class SizeEvent {
    private int width;
    private int height;

    public SizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
