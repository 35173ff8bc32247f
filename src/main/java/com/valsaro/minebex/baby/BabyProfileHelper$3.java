/*
 * Stores a fetched BabyProfileList through saveBabyProfiles with event type 3, then sets the
 * minebex_pref_baby_refresh preference to true. Errors and completion are ignored.
 */
package com.valsaro.minebex.baby;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class BabyProfileHelper$3 implements RequestListener {
    @Override
    public final void onSuccess(Object result) {
        BabyProfileHelper.saveBabyProfiles(3, ((BabyProfileList) result).mBabyProfiles);
        PreferenceUtils.putBoolean(AppGlobals.getApplication(),
                "minebex_pref_baby_refresh", true);
    }

    @Override
    public final void onError(Exception e) {

    }

    @Override
    public final void onComplete() {

    }
}
