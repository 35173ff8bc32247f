/*
 * Holds only a constructor that references the Hack class literal.
 */
package com.valsaro.minebex.c2c.im.anchor;

import cn.jiajixin.nuwa.Hack;

public class HackAnchor {
    public HackAnchor() {
        Class<Hack> hackClass = Hack.class;
    }
}
