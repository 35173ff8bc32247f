/*
 * Only a constructor that references the Hack class without running anything.
 */
package com.valsaro.minebex.tuan.goodthings.support;

import com.valsaro.android.nuwa.Hack;

public class NuwaHolder {

    public NuwaHolder() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
