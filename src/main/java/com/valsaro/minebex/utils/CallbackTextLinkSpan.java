/*
 * Clickable span that does no work itself on a tap: it passes its stored text to a
 * LinkClickListener, and TextLinkSpan supplies its link styling.
 */
package com.valsaro.minebex.utils;

import android.view.View;

/**
 * 执行的动作由调用者决定，通过回调告诉调用者「某个链接被点击了」
 */
public final class CallbackTextLinkSpan extends LinkSpans.TextLinkSpan {
    private LinkSpans.LinkClickListener listener;

    public CallbackTextLinkSpan(String text, LinkSpans.LinkClickListener listener) {
        super(text);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a tap does nothing.
        if (listener != null) {
            listener.onLinkClick(this.text);
        }
    }
}
