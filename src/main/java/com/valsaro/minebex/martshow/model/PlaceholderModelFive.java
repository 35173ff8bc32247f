/*
 * Empty class whose only constructor has a Boolean.FALSE check that skips its body.
 */
package com.valsaro.minebex.martshow.model;

import com.valsaro.android.nuwa.Hack;

public class PlaceholderModelFive {

    public PlaceholderModelFive() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
