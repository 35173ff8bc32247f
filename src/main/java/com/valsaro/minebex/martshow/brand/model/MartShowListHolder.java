/*
 * Mutable holder for one list of MartShow entries; the list stays null until a caller assigns it.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.model.MartShow;

import java.util.List;

public class MartShowListHolder {
    public List<MartShow> martShows;

    public MartShowListHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
