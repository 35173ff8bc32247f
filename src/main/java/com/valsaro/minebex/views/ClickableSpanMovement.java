/*
 * Link movement for TextViews that fires a ClickableSpan only when the touch lands on its text. A
 * touch point becomes a character offset in the layout, and any ClickableSpan at that offset is
 * selected on press and clicked on release. The outcome of the latest touch goes into a static
 * flag that isSpanClicked reads. That flag is shared by the single lazily created instance and
 * every TextView using it.
 */
package com.valsaro.minebex.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovement extends LinkMovementMethod {
    private static ClickableSpanMovement instance;
    /**
     * Static, so it reflects the last touch handled by any widget, not by one TextView.
     */
    private static boolean spanClicked = false;

    public static ClickableSpanMovement getInstance() {
        if (instance == null)
            instance = new ClickableSpanMovement();
        return instance;
    }

    @Override
    public synchronized boolean onTouchEvent(TextView widget, Spannable texts, MotionEvent event) {
        int action = event.getAction();

        // Only press and release are examined, and MOVE falls through to clear the flag. A press
        // that moves off the span still runs onClick if the release lands on another span.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll. For example, a touch at y=50 with 10px top padding and 30px scrolled becomes
            // layout y=70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = texts.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // When spans overlap at the offset, only the first returned span is acted on.
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(texts, texts.getSpanStart(links[0]), texts.getSpanEnd(links[0]));
                }
                spanClicked = true;
                return true;
            } else {
                Selection.removeSelection(texts);
            }
        }
        // Reached for touches off any span and for all other actions, so isSpanClicked is true
        // only right after a press or release on a span.
        spanClicked = false;
        return false;
    }

    public boolean isSpanClicked() {
        return spanClicked;
    }
}
