/*
 * Opens the end-side drawer with the contact's details and switches, and hides the soft keyboard
 * at the same time so it does not cover the drawer.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.Gravity;
import android.view.View;

final class ChatActivity$25 implements View.OnClickListener {
    private ChatActivity activity;

    ChatActivity$25(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(Gravity.END);
        activity.inputMethodManager.hideSoftInputFromWindow(activity.editText
                .getWindowToken(), 0);
    }
}
