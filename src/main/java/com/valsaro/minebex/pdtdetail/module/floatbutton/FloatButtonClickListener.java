/*
 * Handles taps on a floating detail-page button: a target equal to "share" sends a share-result
 * call to the presenter, and any other target is opened as a route through HBRouter with the
 * controller's activity.
 */
package com.valsaro.minebex.pdtdetail.module.floatbutton;

import android.view.View;

import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.model.PdtDetailFloatButton;
import com.minebex.android.hbrouter.HBRouter;

public final class FloatButtonClickListener implements View.OnClickListener {
    private FloatButtonController owner;
    private PdtDetailFloatButton button;
    private ShareDialogPresenter tracker;

    public FloatButtonClickListener(FloatButtonController owner, PdtDetailFloatButton button,
            ShareDialogPresenter tracker) {
        this.owner = owner;
        this.button = button;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(View view) {
        // Comparing from the constant means a null mTarget takes the router branch rather than
        // throwing here.
        if ("share".equals(button.mTarget)) {
            tracker.onShareResult(0, "商详_悬浮分享_点击");
        } else {
            HBRouter.open(owner.activity, button.mTarget);
        }
    }
}
