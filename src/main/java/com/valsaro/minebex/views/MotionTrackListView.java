package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Class for instanting a listview, which is tracking the scrolling motion of
 * the user. It provides callbacks for scrolling up, down as well as telling
 * when the user starts/stops scrolling.
 */
public class MotionTrackListView extends ListView {


    public MotionTrackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public MotionTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wrapper for the ListView's OnScrollListener that reports touch scrolling
     * to a callback, while it provides a setter for the wrapped listener (in
     * case the user calls setOnScrollListener).
     */
    public static class TouchScrollListener implements OnScrollListener {
        /**
         * Calls are forwarded here after this class has run its own logic, so the wrapped listener
         * sees every event too.
         */
        private OnScrollListener wrappedListener;

        /** Position of the first visible item. */
        private int lastFirstVisibleItem;

        /**
         * True once the list has become idle, gets false as soon as a touch
         * scroll or a fling starts.
         */
        private boolean touchActive;

        private TouchScrollCallback callback;

        /**
         * The callback is called with no null check, so it must not be null.
         */
        public TouchScrollListener(final TouchScrollCallback callback) {
            this.callback = callback;
        }

        /** Sets the wrapped listener. */
        public void setWrappedListener(final OnScrollListener listener) {
            this.wrappedListener = listener;
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            switch (scrollState) {

                // If the list isn't moving...
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // touchActive is set again once the list is idle, so the next touch scroll
                    // reports a start.
                    touchActive = true;
                    callback.onTouchScrollEnd();
                    break;

                // If the list is moving using some touch interaction
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Only the first touch scroll after idle reports a start. A touch that lands
                    // during a fling reports none, because the fling has already cleared
                    // touchActive.
                    if (touchActive) {
                        callback.onTouchScrollStart();
                    }
                    touchActive = false;
                    break;

                // If the list is moving without any touch interaction
                case OnScrollListener.SCROLL_STATE_FLING:
                    touchActive = false;
                    break;

                default:
                    break;
            }

            // The wrapped listener runs after the callback, and it gets every state, including
            // ones the switch ignores.
            if (this.wrappedListener != null) {
                this.wrappedListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {

            // This also reports a start whenever the first visible item changes, whether from a
            // fling or a programmatic scroll. lastFirstVisibleItem starts at 0, so a first layout
            // at a later position fires once. onTouchScrollStart can therefore fire many times per
            // gesture.
            if (firstVisibleItem != lastFirstVisibleItem) {
                callback.onTouchScrollStart();
            }
            lastFirstVisibleItem = firstVisibleItem;

            if (this.wrappedListener != null) {
                this.wrappedListener
                        .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    public interface TouchScrollCallback {
        public void onTouchScrollStart();

        public void onTouchScrollEnd();
    }

    public static class DirectionScrollListener implements OnScrollListener {
        private OnScrollListener wrappedListener;
        private int lastFirstVisibleItem;
        private ScrollDirectionCallback callback;

        /**
         * The callback is called with no null check, so it must not be null.
         */
        public DirectionScrollListener(final ScrollDirectionCallback callback) {
            this.callback = callback;
        }

        /** Sets the wrapped listener. */
        public void setWrappedListener(final OnScrollListener listener) {
            this.wrappedListener = listener;
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (this.wrappedListener != null) {
                this.wrappedListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
            // Direction comes only from the first visible item's index. Movement within one row
            // reports nothing. The starting value is 0, so the first layout at position 5 reports
            // one scroll down.
            if (firstVisibleItem < lastFirstVisibleItem) {
                callback.onScrollUp();
            } else if (firstVisibleItem > lastFirstVisibleItem) {
                callback.onScrollDown();
            }
            this.lastFirstVisibleItem = firstVisibleItem;

            if (this.wrappedListener != null) {
                this.wrappedListener
                        .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    public interface ScrollDirectionCallback {
        public void onScrollUp();

        public void onScrollDown();
    }
}
