package com.valsaro.minebex.views;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 触摸穿透的TextView
 */
public class CanPenetrateTextView extends TextView {

	public CanPenetrateTextView(Context context) {
		super(context);
	}

	public CanPenetrateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanPenetrateTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue;
        synchronized(this) {
            // Gets the movement method for the TextView.
            MovementMethod movementMethod = getMovementMethod();
            // If it is a ClickableSpanMovement, let it decide the result
            if (movementMethod instanceof ClickableSpanMovement) {
                // super still runs so the text view handles the touch. Its result is discarded,
                // and isSpanClicked() of the movement method is returned instead. A false result lets the
                // touch pass on to the parent.
                super.onTouchEvent(event);
                // Calls the app-defined method that determines whether to pass the event on. 
                retValue =  ((ClickableSpanMovement) movementMethod).isSpanClicked();
            } else {
            	// If the movementMethod isn't ClickableSpanMovement, do the usual thing.
            	retValue = super.onTouchEvent(event);
            }
        }
        return retValue;
    }
}
