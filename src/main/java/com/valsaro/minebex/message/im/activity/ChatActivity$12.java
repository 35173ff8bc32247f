/*
 * Clickable span for the link part of an invite headline tip. A tap opens the activity's grade
 * dialog, and the link is drawn in the c2c_link_im colour with no underline.
 */
package com.valsaro.minebex.message.im.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valsaro.minebex.message.R;

/**
 * 弹出评价的dialog
 */
final class ChatActivity$12 extends ClickableSpan {
    private ChatActivity activity;

    ChatActivity$12(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showGradeDialog();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.c2c_link_im));
        ds.setUnderlineText(false);
    }
}
