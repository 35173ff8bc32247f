/*
 * Holds a mutable pair of public strings; the constructor stores left as first and demand as
 * second.
 */
package com.valsaro.minebex.tuan.pintuan.params;

import cn.jiajixin.nuwa.Hack;

public class TextPair {

    public TextPair(String left, String demand) {
        first = left;
        second = demand;
        Class<Hack> hack = Hack.class;
    }

    public String first;
    public String second;
}
