/*
 * Focus handler for the message input. Gaining focus shows the keyboard, hides the more panel and
 * the keyboard-mode button, and shows the more-mode button. Losing focus changes nothing.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

final class ChatActivity$29 implements View.OnFocusChangeListener {
    final ChatActivity activity;
    ChatActivity$29(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            this.activity.inputMethodManager.showSoftInput(this.activity.editText, 0);
            this.activity.moreContainer.setVisibility(View.GONE);
            this.activity.keyboardModeButton.setVisibility(View.GONE);
            this.activity.moreModeButton.setVisibility(View.VISIBLE);
            // getCount() is read when the task runs 400 ms later, so any rows added in the
            // meantime are included when the list jumps to its end.
            this.activity.loadMoreListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.loadMoreListView.setSelection(activity.loadMoreListView.getCount());
                }
            }, 400);
        }
    }
}
