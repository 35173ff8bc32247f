/*
 * Keeps one lazily created instance that owns a home-scene toast controller and switches its
 * popups off or on as ModuleState events arrive. The instance registers itself on the default
 * EventBus in its constructor, so it receives events only after the first getInstance call.
 */
package com.valsaro.minebex.martshow.home.util;

import com.valsaro.minebex.martshow.home.event.ModuleState;
import com.valsaro.minebex.views.fighttoast.FightToastController;
import com.valsaro.minebex.views.fighttoast.ToastConfig;

import de.greenrobot.event.EventBus;

public final class HomeToastManager {

    /**
     * Last value carried by a kind 2 event; enabled holds the flag from the last kind 1 event.
     */
    private int count;
    private boolean enabled;
    private boolean ready;

    private static HomeToastManager instance;

    public FightToastController toast;

    private ToastConfig primaryToastConfig;
    private ToastConfig secondaryToastConfig;

    public static HomeToastManager getInstance() {
        if (instance == null)
            instance = new HomeToastManager();
        return instance;
    }

    private HomeToastManager() {
        ToastConfig.ToastConfigBuilder primaryBuilder = new ToastConfig.ToastConfigBuilder();
        primaryBuilder.yOffset = 124;
        primaryBuilder.sceneId = "app_toast_home";
        primaryToastConfig = primaryBuilder.build();
        toast = new FightToastController(primaryToastConfig);

        ToastConfig.ToastConfigBuilder secondaryBuilder = new ToastConfig.ToastConfigBuilder();
        secondaryBuilder.yOffset = 120;
        secondaryBuilder.sceneId = "app_toast_home";
        secondaryToastConfig = secondaryBuilder.build();

        // The check keeps the instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(ModuleState event) {
        if (event == null)
            return;

        // Events of other kinds change neither field but still recompute the popup flag. Popups
        // are disabled only when ready and enabled are both true and count is 0; for example,
        // ready and enabled with count 3 leaves popups enabled.
        if (event.kind == 2)
            count = event.value;
        else if (event.kind == 1)
            enabled = event.enabled;

        if (ready && enabled && count == 0)
            toast.popupEnabled = false;
        else
            toast.popupEnabled = true;
    }

}
