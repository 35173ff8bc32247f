/*
 * Opens the cart screen and attaches cart extras only if something was added on this page
 * (mCartAdded). It then hides the cart tip and removes any pending message 1000 from the activity
 * handler.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.utils.IntentUtils;

class OpenCartClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    OpenCartClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, CartActivity.class);
        if (activity.mCartAdded) {
            activity.putCartExtras(intent);
        }

        IntentUtils.startActivity(activity, intent);

        activity.mCartTip.setVisibility(View.GONE);
        activity.mHandler.removeMessages(1000);
    }
}
