/*
 * Adds to the hybrid page contract: click-handled named menu items and a custom icon menu.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

public interface HybridMenuView extends HybridPageView {

    void addMenuItem(String name, View.OnClickListener listener);

    /**
     * 右侧显示一个图标菜单，图标由地址加载
     */
    void showCustomMenuIcon(String iconUrl, View.OnClickListener listener);
}
