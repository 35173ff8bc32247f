/*
 * Holds a pair of integer coordinates, set once through the constructor and read through getX and
 * getY.
 */
package com.valsaro.minebex.tuan.pintuan.params;

import cn.jiajixin.nuwa.Hack;

public class Point2 {

    private int x;
    private int y;

    public Point2(int ex, int wy) {
        x = ex;
        y = wy;
        Class<Hack> hack = Hack.class;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
