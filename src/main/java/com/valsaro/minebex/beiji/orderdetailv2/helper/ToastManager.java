/*
 * Eager singleton that holds one toast controller, built once from a fixed config with a vertical
 * offset of 80 and a fixed scene id. Every caller of getInstance shares the same toastView.
 */
package com.valsaro.minebex.beiji.orderdetailv2.helper;

import com.valsaro.minebex.views.fighttoast.FightToastController;
import com.valsaro.minebex.views.fighttoast.ToastConfig;

/**
 * @notes：toast toastConfig控制类
 */
public final class ToastManager {

    public FightToastController toastView;
    private ToastConfig toastConfig;
    /**
     * Created when the class loads, so the private constructor runs once.
     */
    private static ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    private ToastManager() {
        ToastConfig.ToastConfigBuilder toastConfigBuilder = new ToastConfig.ToastConfigBuilder();
        toastConfigBuilder.yOffset = 80;
        toastConfigBuilder.sceneId = "app_toast_withdraw_detail";
        this.toastConfig = toastConfigBuilder.build();
        this.toastView = new FightToastController(this.toastConfig);
    }

}
