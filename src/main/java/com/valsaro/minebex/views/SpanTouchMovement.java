/*
 * Movement method that lets a TextView react to taps on ClickableSpans. Touch down selects the
 * span under the finger and touch up runs its onClick, and both events are consumed. Elsewhere the
 * selection is cleared and false is returned, so the view handles the event. A static flag, read
 * through wasSpanClicked, records whether the last event hit a span.
 */
package com.valsaro.minebex.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class SpanTouchMovement extends LinkMovementMethod {

    private static SpanTouchMovement instance;
    private static boolean spanClicked;

    /**
     * One shared instance, so the static flag reflects the last event from any TextView using it.
     */
    public static SpanTouchMovement getInstance() {
        if (instance == null) {
            instance = new SpanTouchMovement();
        }
        return instance;
    }

    @Override
    public synchronized boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Maps view coordinates to layout coordinates: a tap at y 50 with 10 px top padding
            // and 30 px of scroll becomes layout y 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                spanClicked = true;
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Move and cancel events also land here, and super is never called.
        spanClicked = false;
        return false;
    }

    public static boolean wasSpanClicked() {
        return spanClicked;
    }
}
