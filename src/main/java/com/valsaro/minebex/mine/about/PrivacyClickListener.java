/*
 * Opens the privacy policy through PrivacyPolicyUtils when the privacy row is tapped, passing the
 * activity's mContext rather than the activity.
 */
package com.valsaro.minebex.mine.about;

import android.view.View;

import com.valsaro.minebex.utils.PrivacyPolicyUtils;

final class PrivacyClickListener implements View.OnClickListener {
    private AboutMinebexActivity activity;
    PrivacyClickListener(AboutMinebexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyUtils.openPrivacyPolicy(activity.mContext);
    }
}
