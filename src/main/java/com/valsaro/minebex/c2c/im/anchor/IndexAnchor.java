/*
 * Stores one int index that the constructor sets and package classes can read.
 */
package com.valsaro.minebex.c2c.im.anchor;

import cn.jiajixin.nuwa.Hack;

public class IndexAnchor {
    int index;

    public IndexAnchor(int index) {
        this.index = index;
        Class<Hack> hackClass = Hack.class;
    }
}
