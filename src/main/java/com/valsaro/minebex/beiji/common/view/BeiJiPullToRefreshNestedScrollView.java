/*
 * Pull-to-refresh wrapper whose inner scrolling view is a NestedScrollParent; the three
 * constructors only forward to the library base.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.valsaro.minebex.beiji.R;

public class BeiJiPullToRefreshNestedScrollView extends PullToRefreshNestedScrollView {
    public BeiJiPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public BeiJiPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeiJiPullToRefreshNestedScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollParent scrollView = new NestedScrollParent(context);
        scrollView.setNestedScrollingEnabled(true);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }
}
