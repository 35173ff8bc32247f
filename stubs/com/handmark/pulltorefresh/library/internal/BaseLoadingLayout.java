/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.BaseLoadingLayout of the in-house
 * PullToRefresh fork (not served by any registry): the base of the header/footer views that
 * PullToRefreshBase scrolls in while pulling and shows while refreshing. Written from the
 * project's subclasses.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BaseLoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
    }

    private CharSequence mLastUpdatedLabel;

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
    }

    public CharSequence getLastUpdatedLabel() {
        return mLastUpdatedLabel;
    }

    /** Size of the content along the pull direction; the pull past it arms the refresh. */
    public abstract int getContentSize();

    /** Pull progress: 1.0 means pulled exactly by the content size. */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    /** Current scroll of the pull-to-refresh view (negative while the header is pulled in). */
    public abstract void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue);
}
