/*
 * UpgradeBenefitsCard calls these from onScrolled, based on where its card sits on screen.
 */
package com.valsaro.minebex.vip.home.card;

public interface CardLifecycle {

    /**
     * 卡片滑出可见区域时回调
     */
    void onShow();

    /**
     * 卡片处于可见区域时回调
     */
    void onHide();

}
