/*
 * Handles the right-hand button of the notice dialog. It routes to the button's target through
 * UrlRouter, using the helper's context, when a target is present, and then dismisses the dialog.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;
import com.valsaro.minebex.utils.scheme.UrlRouter;

final class NoticeButtonClickListener implements View.OnClickListener {
    private FreeCouponHelper helper;
    private FightGroupNoticeMsg.ButtonInfo buttonInfo;
    private Dialog dialog;

    NoticeButtonClickListener(FreeCouponHelper helper, FightGroupNoticeMsg.ButtonInfo info, Dialog dialog) {
        this.helper = helper;
        this.buttonInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty or null target only closes the dialog.
        if (!TextUtils.isEmpty(this.buttonInfo.mTarget)) {
            UrlRouter.getInstance().route(this.buttonInfo.mTarget, helper.context);
        }
        if (dialog != null) dialog.dismiss();
    }
}
