/*
 * Negative button of the reason dialog. It does nothing, so the dialog simply closes and no
 * turn-back is sent.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class TradeActivity$3 implements DialogInterface.OnClickListener {
    final TradeActivity activity;

    TradeActivity$3(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
