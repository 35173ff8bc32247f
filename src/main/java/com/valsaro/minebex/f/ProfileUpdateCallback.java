/*
 * Takes a fetched Profile and overlays the baby gender given at construction plus the guide
 * birthday and gender read from preferences. It then sends the profile back as an
 * UpdUserProfileRequest through BadgeManager.dispatchRequest. GuideUpdateCallback handles that
 * reply, reading context and babyGender from this object's package-visible fields.
 */
package com.valsaro.minebex.f;

import android.content.Context;

import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class ProfileUpdateCallback implements RequestListener {

    private BadgeManager manager;

    final Context context;

    final int babyGender;

    public ProfileUpdateCallback(BadgeManager manager, Context context, int babyGender) {
        this.manager = manager;
        this.context = context;
        this.babyGender = babyGender;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Object obj) {
        Profile result = (Profile) obj;
        // A null profile sends no update.
        if (result == null) {
            return;
        }

        // Read once and passed on to GuideUpdateCallback, so the saved user info gets the same
        // values that were sent.
        long birthday = PreferenceUtils.getLong2(context, "guide_birthday");
        int gender = PreferenceUtils.getInt2(context, "guide_gender");
        result.mBabyGender = babyGender;
        result.mBirthDayOfBaby = birthday;
        result.mGender = gender;
        UpdUserProfileRequest request = new UpdUserProfileRequest();
        request.setProfile(result);
        request.setRequestListener(new GuideUpdateCallback(this, birthday, gender));
        // Goes out only if the manager has a listener; otherwise the update is silently dropped.
        manager.dispatchRequest(request);
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
    }

}
