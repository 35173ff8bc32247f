package com.valsaro.minebex;

import com.valsaro.android.nuwa.Hack;

public class AppHelper {

    public AppHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The running Application (the one the manifest names).
     */
    public static MineBexApplication getApplication() {
        return MineBexApplication.getInstance();
    }
}
