/*
 * Plain holder pairing a type string with a payload string, both set by the constructor and left
 * as public, changeable fields.
 */
package com.valsaro.minebex.oversea.event;

import com.valsaro.android.nuwa.Hack;

public class OverseaEvent {

    public String type;
    public String payload;

    public OverseaEvent(String type, String payload) {
        this.type = type;
        this.payload = payload;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
