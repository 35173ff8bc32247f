/*
 * Plain paging holder with a total count and an offset that starts at zero.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.valsaro.android.nuwa.Hack;

public class PageInfo2 {
    public int total;
    public int offset = 0;

    public PageInfo2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
