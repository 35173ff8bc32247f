/*
 * Tells one optional listener about overscroll attempts before the platform applies them, and
 * about scroll changes after the platform has recorded them. It reports the end of a gesture once
 * the ScrollView has handled the up or cancel event. With no listener set, every hook is a plain
 * pass-through.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports over-scrolls, scroll changes and the end of a touch gesture to its
 * OverScrollListener. Scrolling itself behaves as in a plain ScrollView.
 */
public class OverScrollableScrollView extends ScrollView {

	/**
	 * Holds a single listener, replaced by each setOverScrollListener call. Setting null turns the
	 * notifications off.
	 */
	private OverScrollListener overScrollListener;
	
	public interface OverScrollListener {
		void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
						  int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

		void onScrollChanged(int l, int t, int oldl, int oldt);

		/** The finger was lifted or the gesture cancelled. */
		void onPullReset();
	}
	
	public OverScrollableScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
	}

	public OverScrollableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverScrollableScrollView(Context context) {
		super(context);
	}
	
	public void setOverScrollListener(OverScrollListener listener) {
		overScrollListener = listener;
	}

	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Called before super, so the listener sees scrollX and scrollY as they were before this
		// step. isTouchEvent is false when the step is not driven by a finger.
		if (overScrollListener != null) {
			overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
		return super.overScrollBy(
				deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first, so the ScrollView has finished handling the event before onPullReset
        // fires.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:

            break;

        // A cancel, such as when a parent takes over the gesture, resets the same way as lifting
        // the finger.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (overScrollListener != null) {
                overScrollListener.onPullReset();
            }
			break;
		default:

        }

        return result;
    }

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener hears the new and old positions only after super has processed the change.
		if (overScrollListener != null) {
			overScrollListener.onScrollChanged(l, t, oldl, oldt);
		}

	}

}
