/*
 * A pull-to-refresh scroll view whose inner scrollable is a ViewPagerScrollView instead of a plain
 * ScrollView. The base class calls createRefreshableView to build that inner view.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.ViewPagerScrollView;

public class PullToRefreshViewPagerScrollView extends PullToRefreshScrollView{

	public PullToRefreshViewPagerScrollView(Context context) {
		super(context);
	}

	public PullToRefreshViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshViewPagerScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	@Override
	public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ViewPagerScrollView scrollView = new ViewPagerScrollView(context, attrs);
		// A fixed id on the inner view lets Android save and restore its state and lets it be
		// found by id.
		scrollView.setId(R.id.c2c_vp_scrollview);
		return scrollView;
	}

}
