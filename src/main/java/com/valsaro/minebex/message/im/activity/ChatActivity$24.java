package com.valsaro.minebex.message.im.activity;

import com.valsaro.minebex.c2c.widget.ResizeLayout;

final class ChatActivity$24 implements ResizeLayout.ResizeListener {
    private ChatActivity activity;

    ChatActivity$24(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // The more panel is hidden when the layout grows taller (the soft keyboard closes) while
        // the input has focus.
        if (h > oldh && activity.editText.hasFocus()) {
            activity.hideMorePanel();
        }

    }
}
