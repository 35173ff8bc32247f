/*
 * Mutable holder for one String, so a callee can replace the value its caller sees.
 */
package com.valsaro.minebex.member.login.model;

import com.valsaro.android.nuwa.Hack;

public class StringHolder {
    public String value;

    public StringHolder(String value){
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
