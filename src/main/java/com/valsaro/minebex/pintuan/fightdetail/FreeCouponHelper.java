/*
 * Carries the context shared by the reminder dialogs and their listeners. It records when a
 * reminder was shown by storing the server time, in seconds, under a fixed preference key.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

public final class FreeCouponHelper {
    Context context;

    public FreeCouponHelper(Context context) {
        this.context = context;
    }

    static void saveCouponDay() {
        PreferenceUtils.putLong(AppGlobals.getApplication(), "pref_key_fight_coupon_one_day",
                TimeUtils.getServerTimeMillis() / 1000);
    }
}
