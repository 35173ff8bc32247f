/*
 * Clickable span for the privacy link: a tap opens the policy through PrivacyPolicyUtils for the
 * activity, and drawing uses the given color with no underline.
 */
package com.valsaro.minebex.member.address.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valsaro.minebex.utils.PrivacyPolicyUtils;

final class PrivacySpan extends ClickableSpan {
    private int textColor;
    private AddressItemActivity activity;

    PrivacySpan(AddressItemActivity act, int color) {
        super();
        activity = act;
        textColor = color;
    }

    @Override
    public final void onClick(View widget) {
        PrivacyPolicyUtils.openPrivacyPolicy(activity);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
