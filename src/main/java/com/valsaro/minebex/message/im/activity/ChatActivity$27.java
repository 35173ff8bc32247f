/*
 * Back-area handler that hides the keyboard when the input method manager is available, then
 * finishes the activity. The slide-out animation is set after finish() so that it applies to this
 * exit.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.message.R;

final class ChatActivity$27 implements View.OnClickListener {
    private ChatActivity activity;

    ChatActivity$27(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
    }
}
