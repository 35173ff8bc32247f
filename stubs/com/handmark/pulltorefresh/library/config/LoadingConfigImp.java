/*
 * Stand-in for com.handmark.pulltorefresh.library.config.LoadingConfigImp of the in-house
 * PullToRefresh fork: a loading layout offered for the screens of one package.
 */
package com.handmark.pulltorefresh.library.config;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public interface LoadingConfigImp {

    String getPackageName();

    BaseLoadingLayout getBaseLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                           PullToRefreshBase.Orientation orientation, AttributeSet attrs);
}
