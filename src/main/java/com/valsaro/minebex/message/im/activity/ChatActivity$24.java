package com.valsaro.minebex.message.im.activity;

import com.valsaro.minebex.c2c.widget.ResizeLayout;

final class ChatActivity$24 implements ResizeLayout.KeyboardListener {
    private ChatActivity activity;

    ChatActivity$24(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int width, int height) {
        // The more panel is hidden when the layout reports width greater than height while the
        // input has focus.
        if (width > height && activity.editText.hasFocus()) {
            activity.hideMorePanel();
        }

    }
}
