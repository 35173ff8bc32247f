/*
 * Immutable pair of integer coordinates. The constructor sets both values once, and they are
 * exposed only through the getters.
 */
package com.valsaro.minebex.pintuan.util;

public final class Point2 {

    private int x;

    private int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
