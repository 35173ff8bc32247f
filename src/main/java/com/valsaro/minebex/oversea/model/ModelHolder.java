/*
 * Empty holder whose constructor only references the Hack class inside a branch that never
 * executes.
 */
package com.valsaro.minebex.oversea.model;

import com.valsaro.android.nuwa.Hack;

public class ModelHolder {

    public ModelHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
