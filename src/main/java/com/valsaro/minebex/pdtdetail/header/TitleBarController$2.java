/*
 * Click listener that calls onBackPressed on its TitleBarController's activity, making its view a
 * second back control in the title bar.
 */
package com.valsaro.minebex.pdtdetail.header;

import android.view.View;

public final class TitleBarController$2 implements View.OnClickListener {
    private TitleBarController controller;

    public TitleBarController$2(TitleBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.onBackPressed();
    }
}
