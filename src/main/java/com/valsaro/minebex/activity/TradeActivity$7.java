/*
 * Button on the empty view. It opens HomeActivity at tab 0 and finishes this activity, so this
 * screen is not left behind it.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class TradeActivity$7 implements View.OnClickListener {
    final TradeActivity activity;

    TradeActivity$7(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("tab", 0);
        IntentUtils.startActivity(activity, intent);
        activity.finish();
    }
}
