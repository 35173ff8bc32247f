/*
 * Shows the name field's clear button only while it has focus and holds text, and hides it on
 * losing focus.
 */
package com.valsaro.minebex.member.address.activity;

import android.text.TextUtils;
import android.view.View;

final class NameFocusListener implements View.OnFocusChangeListener {
    private AddressItemActivity activity;

    NameFocusListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Empty text on focus leaves the button as it was.
            if (!TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
                activity.nameEdit.setClearButtonVisible(true);
            }
        } else {
            activity.nameEdit.setClearButtonVisible(false);
        }
    }
}
