/*
 * A TextView that reports a touch as consumed only when a clickable span handled it, so other
 * touches fall through to parent views. For the two span-aware movement methods, it still runs
 * normal TextView touch handling and then returns that method's click result. With any other
 * movement method it behaves like a plain TextView.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valsaro.minebex.views.SpanTouchMovement;
import com.valsaro.minebex.views.spans.ClickableSpanMovementMethod;

public class CanPenetrateTextView extends TextView {

    public CanPenetrateTextView(Context context) {
        super(context);
    }

    public CanPenetrateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanPenetrateTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        synchronized (this) {
            if (getMovementMethod() instanceof SpanTouchMovement) {

                // super.onTouchEvent runs first so the movement method has seen this event before
                // its click result is read; the super return value is discarded.
                super.onTouchEvent(event);

                SpanTouchMovement movementMethod = (SpanTouchMovement) getMovementMethod();

                return movementMethod.wasSpanClicked();
            } else if (getMovementMethod() instanceof ClickableSpanMovementMethod) {

                // The same order applies here: dispatch the event first, then read whether the
                // movement method handled the click.
                super.onTouchEvent(event);

                ClickableSpanMovementMethod movementMethod = (ClickableSpanMovementMethod) getMovementMethod();

                return movementMethod.wasClickHandled();
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

}
