/*
 * On focus, a phone field still holding the original number is emptied so a new one is typed; the
 * clear button shows only while focused with text.
 */
package com.valsaro.minebex.member.address.activity;

import android.text.TextUtils;
import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    private AddressItemActivity activity;

    PhoneFocusListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // In add mode originalPhone is null, and TextUtils.equals never matches null against
            // the field's string.
            if (TextUtils.equals(activity.phoneEdit.getText().toString(), activity.originalPhone)) {
                activity.phoneEdit.setText("");
            }
            if (!TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                activity.phoneEdit.setClearButtonVisible(true);
            }
        } else {
            activity.phoneEdit.setClearButtonVisible(false);
        }
    }
}
