/*
 * Closes the end-side drawer. onNewIntent closes the same drawer when the activity is reused for
 * another chat.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.Gravity;
import android.view.View;

final class ChatActivity$26 implements View.OnClickListener {
    private ChatActivity activity;

    ChatActivity$26(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(Gravity.END);
    }
}
