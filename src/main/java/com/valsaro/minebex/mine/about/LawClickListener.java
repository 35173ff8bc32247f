/*
 * Opens the user agreement through PrivacyPolicyUtils when the law row is tapped, passing the
 * activity itself as the context.
 */
package com.valsaro.minebex.mine.about;

import android.view.View;

import com.valsaro.minebex.utils.PrivacyPolicyUtils;

final class LawClickListener implements View.OnClickListener {

    private AboutMinebexActivity activity;
    LawClickListener(AboutMinebexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyUtils.openUserAgreement(activity);
    }
}
