/*
 * Close-button handler that hides the warning pane opened by a notice headline; the next notice
 * headline shows it again.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

final class ChatActivity$2 implements View.OnClickListener {
    private ChatActivity activity;

    ChatActivity$2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.warnPane.setVisibility(View.GONE);
    }
}
