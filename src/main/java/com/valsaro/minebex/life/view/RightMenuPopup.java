package com.valsaro.minebex.life.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The life home's right-menu popup: the shopkeeper's menu entries, dropped below the top bar's menu icon.
 */
public class RightMenuPopup extends PopupWindow {

    public RightMenuPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
