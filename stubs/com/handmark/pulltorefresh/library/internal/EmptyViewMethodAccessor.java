/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor of the
 * in-house PullToRefresh fork: lets a pull-to-refresh list route setEmptyView to its outer view
 * while the outer view still reaches the list's own empty-view handling.
 */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
