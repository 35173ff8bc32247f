/*
 * Gson type token that captures ArrayList<Ads> as a generic type, so the band JSON can be parsed
 * into a typed list.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;

import java.util.ArrayList;

class OverseaThemeBandFragment$1 extends TypeToken<ArrayList<Ads>> {
    final OverseaThemeBandFragment fragment;

    OverseaThemeBandFragment$1(OverseaThemeBandFragment overseathemebandfragment) {
        super();
        this.fragment = overseathemebandfragment;
    }
}
