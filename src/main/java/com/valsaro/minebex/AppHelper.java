package com.valsaro.minebex;

import com.valsaro.android.nuwa.Hack;

public class AppHelper {

    public AppHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null until BaseApplication.setMyself has run.
     */
    public static BaseApplication getApplication() {
        return BaseApplication.getMyself();
    }
}
