/*
 * Wraps one list position in an object that is set once by the constructor and read through
 * getPosition.
 */
package com.valsaro.minebex.martshow.firstpage.ads.model;

import com.valsaro.android.nuwa.Hack;

/**
 * 位置信息持有类
 */
public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPosition() {
        return position;
    }
}
