/*
 * Hooks the scroll position reported by TabStripView. Each change tells the transition listener
 * how strongly each tab is selected, scrolls the strip so the point between the current and next
 * tab centres lies in the middle of the view, and then passes the change on to the superclass. The
 * same update is replayed after a layout change and when a listener is set. dispatchDraw paints
 * the scroll bar before the tabs.
 */
package com.valsaro.minebex.views.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;
import com.valsaro.minebex.views.tabstrip.tab.TabStripView;

/**
 * A tab strip that draws a {@link ScrollBar} behind its tabs, blends the tab styles through an
 * {@link TabStripView.OnTransitionListener} while the pager slides, and scrolls so the selected
 * tab stays centred.
 */
public class HBScrollSlidingTabStrip extends TabStripView {
    /**
     * Drawn before the children, so it appears behind the tabs.
     */
    private ScrollBar scrollBar;
    private OnTransitionListener onTransitionListener;
    private final Rect current = new Rect();
    private final Rect next = new Rect();

    public HBScrollSlidingTabStrip(Context context) {
        super(context);
    }

    public HBScrollSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBScrollSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        if (getTabCount() > 0) {
            // Applies the current position straight away so a new listener starts with the right
            // tab styles.
            onScrollPositionChanged(getScrollPosition(), getScrollOffset(), false);
        }
    }

    @Override
    protected void onScrollPositionChanged(int position, float positionOffset, boolean smoothScroll) {
        int count = getTabCount();
        if (onTransitionListener != null) {
            // Every tab is notified on each change, so tabs left behind are reset to 0. At
            // position 2 with offset 0.3, tab 2 gets 0.7, tab 3 gets 0.3, and the rest get 0.
            for (int i = 0; i < count; i++) {
                float percent = 0f;
                if (i == position) {
                    percent = 1f - positionOffset;
                } else if (i == position + 1) {
                    percent = positionOffset;
                }
                onTransitionListener.onTransition(getTabView(i), percent);
            }
        }
        // The width check skips scrolling before the first layout; onLayout replays the update
        // once there is a width.
        if (position >= 0 && position < count && getWidth() > 0) {
            getTabBounds(position, current);
            if (position + 1 < count) {
                getTabBounds(position + 1, next);
            } else {
                // On the last tab the next tab is the current one, so the centre does not move
                // with the offset.
                next.set(current);
            }
            // The target centre moves linearly between the two tab centres. With centres 150 and
            // 250, offset 0.5 and width 300, centerX is 200 and x is 50.
            float centerX = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
            int x = Math.round(centerX - getWidth() / 2f);
            if (smoothScroll) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
        // The superclass is updated only after the listener and the scroll.
        super.onScrollPositionChanged(position, positionOffset, smoothScroll);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only an actual change in bounds triggers the replay, so ordinary relayouts do not
        // scroll.
        if (changed && getTabCount() > 0) {
            onScrollPositionChanged(getScrollPosition(), getScrollOffset(), false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (scrollBar != null && getTabCount() > 0) {
            scrollBar.draw(canvas, this, getScrollPosition(), getScrollOffset());
        }
        super.dispatchDraw(canvas);
    }
}
