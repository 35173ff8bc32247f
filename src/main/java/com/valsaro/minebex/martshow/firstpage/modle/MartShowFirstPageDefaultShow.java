/*
 * Subclass of OverseaMartShow with no members of its own, used as the type of a first-page item's
 * default_show block.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.model.OverseaMartShow;

public class MartShowFirstPageDefaultShow extends OverseaMartShow {

    public MartShowFirstPageDefaultShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
