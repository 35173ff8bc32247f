/*
 * Tab layout that rebuilds its tabs from a pager adapter's page titles and gives each tab label
 * the typeface from FontUtils.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Typeface;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.widget.AppCompatTextView;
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

	@Override
	public void setTabsFromPagerAdapter(PagerAdapter adapter) {
		removeAllTabs();
		// The first child is the strip holding one view per tab, so index i right after addTab is
		// the tab just added.
		ViewGroup ll = (ViewGroup) getChildAt(0);
		final int adapterCount = adapter.getCount();
		for (int i = 0, count = adapterCount; i < count; i++) {
			Tab tab = newTab().setText(adapter.getPageTitle(i));
			addTab(tab);
			ViewGroup tabView = (ViewGroup) ll.getChildAt(i);
			// The tab view's child at index 1 is taken to be its label; the cast depends on that
			// child layout inside the library's tab view.
			AppCompatTextView textView = (AppCompatTextView) tabView.getChildAt(1);
			Typeface mTypeFace = FontUtils.getFontTypeFace(getResources());
			textView.setTypeface(mTypeFace, 0);
		}
	}

}
