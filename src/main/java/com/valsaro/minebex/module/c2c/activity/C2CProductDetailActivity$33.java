/*
 * Click handler that opens C2CLikeListActivity for the current moment, passing the activity's
 * momentId and starting it through IntentUtils.startActivity.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$33 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$33(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, C2CLikeListActivity.class);
        // The like list is keyed by the moment id.
        intent.putExtra("moment_id", this.activity.momentId);
        IntentUtils.startActivity(this.activity, intent);
    }
}
