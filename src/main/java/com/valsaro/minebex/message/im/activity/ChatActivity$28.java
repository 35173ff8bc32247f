/*
 * Touch listener on the message list that collapses the more panel and the keyboard on any touch.
 * Returning false lets the list still scroll and handle its own clicks.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatActivity$28 implements View.OnTouchListener {
    private ChatActivity activity;

    ChatActivity$28(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideMorePanel();
        return false;
    }
}
