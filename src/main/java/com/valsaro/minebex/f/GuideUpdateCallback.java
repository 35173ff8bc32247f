/*
 * Handles the reply to the profile update that ProfileUpdateCallback sends. On a successful reply,
 * it writes the numeric data as the gender-age key into the cached user info. It also writes the
 * guide's baby gender, baby birthday and gender there, and saves the record. After any successful
 * reply it removes the three guide preference keys.
 */
package com.valsaro.minebex.f;

import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;

final class GuideUpdateCallback implements RequestListener {

    private ProfileUpdateCallback owner;

    private long birthday;

    private int gender;

    GuideUpdateCallback(ProfileUpdateCallback owner, long birthday, int gender) {
        this.owner = owner;
        this.birthday = birthday;
        this.gender = gender;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData result = (CommonData) obj;
        if (result.success) {
            // Data such as "12" passes and is parsed to 12; empty or non-digit data skips the user
            // update, but the guide keys below are still removed.
            if (!TextUtils.isEmpty(result.data) && TextUtils.isDigitsOnly(result.data)) {
                MinebexUserInfo user = UserSessionManager.getUserInfo();
                if (user != null) {
                    user.mGenderAgeKey = Integer.parseInt(result.data);
                    user.mBabyGender = owner.babyGender;
                    user.mBabyBirthday = birthday;
                    user.mGender = gender;
                    UserSessionManager.saveUserInfo(user);
                }
            }

            // Removed only when the reply reports success; on failure or error the guide values
            // stay in preferences.
            PreferenceUtils.remove2(owner.context, "guide_babygender");
            PreferenceUtils.remove2(owner.context, "guide_birthday");
            PreferenceUtils.remove2(owner.context, "guide_gender");
        }
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
    }

}
