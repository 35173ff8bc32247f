/*
 * Groups the visibility, show and hide listener interfaces that BaseVipCard implements with empty
 * bodies.
 */
package com.valsaro.minebex.vip.home.card;

public interface CardCallbacks {

    interface VisibilityListener {

        void onVisibilityChanged(boolean isVisible);

    }

    interface ShowListener {

        /**
         * 监听卡片展示
         */
        void onShow();

    }

    interface HideListener {

        /**
         * 监听卡片隐藏
         */
        void onHide();

    }
}
