/*
 * Records the index of each reason the user taps in the single-choice dialog, for $4 to read on
 * confirm.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class TradeActivity$5 implements DialogInterface.OnClickListener {
    final TradeActivity activity;

    TradeActivity$5(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedReasonIndex = which;
    }
}
