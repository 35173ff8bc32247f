package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.z;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.FontUtils;

public class CustomTabLayout extends TabLayout {

	public CustomTabLayout(Context context) {
		super(context);
	}

	public CustomTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Builds one tab per adapter page, titled by getPageTitle, and gives each tab's text the app
	 * font.
	 */
	@Override
	public void setTabsFromPagerAdapter(PagerAdapter adapter) {
		b();
		ViewGroup ll = (ViewGroup) getChildAt(0);
		final int adapterCount = adapter.getCount();
		for (int i = 0, count = adapterCount; i < count; i++) {
			Tab tab = newTab().a(adapter.getPageTitle(i));
			addTab(tab);
			// Tab i is read from the first child right after addTab, so this relies on each added
			// tab appending exactly one child in order.
			ViewGroup tabView = (ViewGroup) ll.getChildAt(i);
			z textView = (z) tabView.getChildAt(1);
			Typeface mTypeFace = FontUtils.getFontTypeFace(getResources());
			textView.setTypeface(mTypeFace, 0);
		}
	}

}
