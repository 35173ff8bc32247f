package com.valsaro.minebex.toutiao;

import android.support.v4.e.k;

public class ToutiaoTypeKeys {

    public static k<String> typeKeys = new k<>();

    static {
        // Filled once when the class loads. 231 is the only key registered.
        typeKeys.b(231, "bbtm_home_top_ads");
    }
}
