/*
 * Tells a logged-in user's page, for each id in "eventIds", whether a brand coupon for that event
 * is stored locally in CouponStorage. Calls are logged as deprecated. A missing session fails with
 * a "not logged in" message, and a missing or empty id array fails with an invalid-parameter error
 * naming "eventIds".
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.CouponStorage;
import com.valsaro.minebex.utils.HybridActionLogger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 是否持有品牌券（优惠券）;
 * 入参：eventIds
 * 回参：
 * [false,false,false] //true代表有，false 代表没有
 */
public class HybridActionHasBrandCoupon implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, args);
        if (!UserSessionManager.hasSession()) {
            callback.actionDidFinish(HybridActionError.getFailedError(), "code 6 message : 用户未登录");
            return;
        }
        JSONArray result;
        try {
            JSONArray eventIds = args.optJSONArray("eventIds");
            if (eventIds != null && eventIds.length() != 0) {
                // The flags line up with the input order, one per id.
                boolean[] featured = new boolean[eventIds.length()];
                for (int i = 0; i < eventIds.length(); i++) {
                    try {
                        // Each id is read as a string and then parsed, so "12" and 12 both work.
                        // An unparsable entry such as "abc", or a failed lookup, only sets that
                        // slot to false.
                        int eventId = Integer.valueOf(eventIds.optString(i));
                        featured[i] = CouponStorage.getCoupon(context, eventId) != null;
                    } catch (Exception e) {
                        featured[i] = false;
                        e.printStackTrace();
                    }
                }

                List<boolean[]> list = Arrays.asList(featured);
                result = new JSONArray(list);
                callback.actionDidFinish(null, result);
            } else {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("eventIds"), null);
            }
        } catch (Exception e) {
            // Catches unexpected failures, for example when args itself is null.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
