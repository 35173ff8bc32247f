package com.valsaro.minebex.pintuan.util;

/**
 * Coordinates are private with no setters, so they never change after construction.
 */
public final class Point2 {

    @SuppressWarnings("unused")
    private int x;

    @SuppressWarnings("unused")
    private int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
