package com.valsaro.minebex.oversea.model;

import com.valsaro.android.nuwa.Hack;

public class HideTopBarHolder {
    public HideTopBarHolder() {
        // Boolean.FALSE unboxes to false, so this never prints; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
