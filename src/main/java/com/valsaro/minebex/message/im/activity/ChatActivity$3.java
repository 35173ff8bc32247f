/*
 * Report-button handler that opens the complaint screen for the current chat partner
 * (activity.uid), always passing the fixed value 1.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.message.config.C2CRouter;

final class ChatActivity$3 implements View.OnClickListener {
    private ChatActivity activity;

    ChatActivity$3(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //打开举报界面
        C2CRouter.openComplain(activity, activity.uid, 1);
    }
}
