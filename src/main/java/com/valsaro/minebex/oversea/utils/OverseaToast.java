/*
 * Holds one lazily created FightToastController, built with a fixed scene id and shared through
 * getInstance.
 */
package com.valsaro.minebex.oversea.utils;

import com.valsaro.minebex.views.fighttoast.FightToastController;
import com.valsaro.minebex.views.fighttoast.ToastConfig;

public final class OverseaToast {
    private static OverseaToast instance;

    public FightToastController toast;

    /**
     * The first call builds the instance, and later calls return that same one.
     */
    public static OverseaToast getInstance() {
        if (instance == null) {
            instance = new OverseaToast();
        }
        return instance;
    }

    private OverseaToast() {
        ToastConfig.ToastConfigBuilder builder = new ToastConfig.ToastConfigBuilder();
        builder.sceneId = "app_toast_oversea";
        ToastConfig config = builder.build();
        toast = new FightToastController(config);
    }
}
