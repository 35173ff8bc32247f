/*
 * Opens the comment list screen for the current moment, passing the activity's momentId as the
 * moment_id extra and momentTypeValue as the type extra.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class MoreCommentsClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    MoreCommentsClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, C2CMoreCommentActivity.class);
        intent.putExtra("moment_id", activity.momentId);
        intent.putExtra("type", activity.momentTypeValue);
        IntentUtils.startActivity(activity, intent);
    }
}
