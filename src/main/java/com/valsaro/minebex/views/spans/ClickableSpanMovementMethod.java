/*
 * Resolves each DOWN and UP touch to a character offset in the text layout and looks for a
 * ClickableSpan, or otherwise a LineSpacingImageSpan, at that offset. A hit selects the span on
 * DOWN, clicks it on UP and records the hit in clickHandled. Every other event or miss records
 * false. The superclass's touch handling is never called.
 */
package com.valsaro.minebex.views.spans;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for texts that hold {@link ClickableSpan}s and {@link LineSpacingImageSpan}s.
 * The span under the finger is selected on DOWN and clicked on UP; {@link #wasClickHandled()}
 * tells whether the last event hit a span, so a TextView can pass other touches to its parent.
 */
public class ClickableSpanMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and shared, so clickHandled belongs to whichever
     * widget sent the latest event and should be read right after it.
     */
    private static ClickableSpanMovementMethod instance;
    private boolean clickHandled;

    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch to layout coordinates by removing the padding and adding the
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            LineSpacingImageSpan[] images = buffer.getSpans(off, off, LineSpacingImageSpan.class);
            // At an offset holding both kinds, the ClickableSpan wins.
            Object span = links.length != 0 ? links[0] : (images.length != 0 ? images[0] : null);
            if (span != null) {
                if (action == MotionEvent.ACTION_UP) {
                    if (span instanceof ClickableSpan) {
                        ((ClickableSpan) span).onClick(widget);
                    } else {
                        ((LineSpacingImageSpan) span).onClick(widget);
                    }
                } else {
                    // DOWN highlights the span's text range until the UP clicks it.
                    Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                }
                clickHandled = true;
                return true;
            }
            // A miss clears any highlight left by an earlier DOWN.
            Selection.removeSelection(buffer);
        }
        // MOVE, CANCEL and misses all end here with false.
        clickHandled = false;
        return false;
    }

    public boolean wasClickHandled() {
        return clickHandled;
    }
}
