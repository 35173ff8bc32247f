/*
 * Message entry of the more-menu popup: it opens the C2C message center and then dismisses the
 * popup. popMoreMenu attaches a new instance each time it runs.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.utils.IntentUtils;

class RatingActivity$5 implements View.OnClickListener{
    final RatingActivity activity;
    RatingActivity$5(RatingActivity ra) {
       activity = ra;
    }
	 @Override
     public void onClick(View v) {
		Intent intent = new Intent(activity, C2CMessageCenterActivity.class);
		IntentUtils.startActivity(activity, intent);
		activity.moreMenuWindow.dismiss();
     }
}
