/*
 * Share-icon click listener: records a tracking event on the activity, then reports result code 0
 * with a fixed label to the controller's ShareDialogPresenter.
 */
package com.valsaro.minebex.pdtdetail.header;

import android.view.View;

public final class TitleBarController$4 implements View.OnClickListener {
    public TitleBarController$4(TitleBarController controller) {
        this.controller = controller;
    }

    private TitleBarController controller;

    @Override
    public final void onClick(View view) {
        controller.activity.trackEvent("单品商品详情页_顶部_分享icon_点击", "type", "分享");
        controller.tracker.onShareResult(0, "商详_顶部_分享icon_点击");
    }
}
