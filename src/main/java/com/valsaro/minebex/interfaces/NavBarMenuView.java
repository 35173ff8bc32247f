/*
 * Navigation bar contract: optionally animated status updates, plus a left menu group and a left
 * custom item.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

public interface NavBarMenuView {

    void updateNavBarStatus(boolean animated);

    void setLeftMenuGroupVisible(boolean visible);

    void showLeftCustomMenuItem(String name, View.OnClickListener listener);
}
