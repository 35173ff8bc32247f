/*
 * Watches the message input and switches between send mode and more mode as text appears or
 * disappears. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.valsaro.minebex.message.im.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ChatActivity$4 implements TextWatcher {
    private ChatActivity activity;

    ChatActivity$4(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Any non-empty text, even spaces alone, shows the send button and hides the more panel
        // and both mode buttons. The send handler trims the text later and rejects it if blank.
        if (!TextUtils.isEmpty(s)) {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.moreContainer.setVisibility(View.GONE);
            activity.keyboardModeButton.setVisibility(View.GONE);
            activity.moreModeButton.setVisibility(View.GONE);
        } else {
            activity.sendButton.setVisibility(View.GONE);
            activity.moreModeButton.setVisibility(View.VISIBLE);
        }
    }
}
