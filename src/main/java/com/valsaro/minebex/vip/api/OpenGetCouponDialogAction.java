/*
 * Parses a JSON string of URL-encoded coupon fields and shows a coupon dialog on the current
 * activity. The dialog is held in a field, so a call made while it is still showing returns that
 * dialog and does not stack another. Its close button dismisses whatever dialog the field holds at
 * click time. Its confirm button sends the decoded target through AdRouter. The return value is
 * always the field, which is null if no dialog has been built yet.
 */
package com.valsaro.minebex.vip.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vip.home.dialog.GetVipCouponDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取vip红包
 */
public class OpenGetCouponDialogAction extends AbstractAction<String> {
    /**
     * Kept across calls; it is replaced only when no dialog is showing, and it is what action
     * returns.
     */
    GetVipCouponDialog mGetVipCouponDialog;

    @Override
    public Object action(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            try {
                // All four keys must be present, because getString throws JSONException for a
                // missing key and the outer catch then skips the dialog. Each value is URL-decoded
                // first, e.g. "a%20b" becomes "a b". coupon_value must then parse as an integer,
                // e.g. "50" gives 50.
                int couponValue = Integer.parseInt(URLDecoder.decode(jsonObject.getString("coupon_value"), "utf-8"));
                String icon = URLDecoder.decode(jsonObject.getString("avatar"), "utf-8");
                String name = URLDecoder.decode(jsonObject.getString("nick"), "utf-8");
                final String target = URLDecoder.decode(jsonObject.getString("target"), "utf-8");

                // With no current activity nothing is built, and the previous field value is
                // returned unchanged.
                final Activity activity = AppGlobals.getCurrentActivity();
                if (activity != null) {
                    // Returning the open dialog here keeps two coupon dialogs from being on screen
                    // at once.
                    if (mGetVipCouponDialog != null && mGetVipCouponDialog.isShowing()) {
                        return mGetVipCouponDialog;
                    }

                    // Builds a new dialog and overwrites the field, so later calls and the close
                    // listener refer to this instance.
                    mGetVipCouponDialog = new GetVipCouponDialog.Builder(activity)
                            .setType("get_coupon")
                            .setTitle("你的现金券已入账")
                            .setCouponValue(couponValue)
                            .setUserInfo(icon, name)
                            .setCloseClickListener(new GetVipCouponDialog.ButtonClickListener() {
                                @Override
                                public void onClick(View dialogView, String buyInfo) {
                                    if (mGetVipCouponDialog != null) {
                                        mGetVipCouponDialog.dismiss();
                                    }
                                }
                            })
                            .setConfirmClickListener(new GetVipCouponDialog.ButtonClickListener() {
                                @Override
                                public void onClick(View dialogView, String buyInfo) {
                                    // A null or empty target makes confirm do nothing. This
                                    // listener never dismisses the dialog itself.
                                    if (!TextUtils.isEmpty(target)) {
                                        Ads ads = new Ads();
                                        ads.target = target;
                                        AdRouter.openAd(ads, activity);
                                    }
                                }
                            }).build();
                    mGetVipCouponDialog.show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // May be a dialog left over from an earlier call if this call failed to parse.
        return mGetVipCouponDialog;
    }
}
