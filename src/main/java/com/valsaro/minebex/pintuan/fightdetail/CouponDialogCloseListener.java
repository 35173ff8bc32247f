/*
 * Handles the negative button of the free-coupon dialog that CouponListCallback builds. It closes
 * the dialog first and then reports a click event.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pintuan.view.DialogController;

import java.util.HashMap;
import java.util.Map;

final class CouponDialogCloseListener implements DialogController.ButtonListener {
    private FreeCouponHelper helper;

    CouponDialogCloseListener(FreeCouponHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onButtonClick(DialogController dialog) {
        dialog.dismiss();
        Map<String, Object> hashMap = new HashMap<>();
        // The title is the same text as the dialog's negative label, so analytics can tell this
        // button apart from the view button.
        hashMap.put("title", "我知道了");
        AnalyseManager.getAnalyser().clickEventWithData("拼团首页_免单资格提醒点击", hashMap);
    }
}
