/*
 * Handles the positive button of the free-coupon dialog. It logs a click event tagged with the
 * positive label, routes to the user's coupon page using the helper's context, and then closes the
 * dialog.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.pintuan.view.DialogController;

import java.util.HashMap;
import java.util.Map;

final class CouponDialogViewListener implements DialogController.ButtonListener {
    private FreeCouponHelper helper;

    CouponDialogViewListener(FreeCouponHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onButtonClick(DialogController dialog) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", "立即查看");
        // This is the same event name that CouponDialogCloseListener sends; only the title value
        // differs.
        AnalyseManager.getAnalyser().clickEventWithData("拼团首页_免单资格提醒点击", hashMap);
        HBRouter.open(helper.context, "minebex://bb/user/coupon");
        dialog.dismiss();
    }
}
