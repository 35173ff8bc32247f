/*
 * Holds span base classes; NoUnderlineSpan keeps ClickableSpan's link colour but removes the
 * underline.
 */
package com.valsaro.minebex.member.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public final class ClickableSpans {
    abstract static class NoUnderlineSpan extends ClickableSpan {
        NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link colour and turns the underline on, so clearing the underline
            // must come after it.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
