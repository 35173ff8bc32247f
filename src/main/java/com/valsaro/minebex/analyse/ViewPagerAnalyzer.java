/*
 * Emits tab analytics for a ViewPager. Each selected page sends page_tab_start, and the previous
 * tab is first closed with page_tab_end carrying its duration. Selection is detected by an
 * internal listener that wraps the caller's listener, and by setAdapter, which reports position 0
 * unless beforePageReady is set. It can also jump between the first and last page on an edge
 * swipe, and it retries drawing after a StackOverflowError.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerAnalyzer extends HackyViewPager {
	//当前tab key
	public static String currentTabName;
	private Object pageBelong;
	//上一统计项
	private HashMap<String, Object> lastTabParams;
	//当前选中tab
	private int currentPosition = 0;
	//禁用该控件统计功能
	public boolean disabled = false;
	/**
	 * Merged last into the start parameters, so its keys override tab, router and the rest.
	 */
	private Map additionMap;
	private boolean beforePageReady;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private Handler handler = new Handler();
	//首页向右或尾页向左继续滑动时跳到另一端
	public boolean loopEnabled = false;
	private float loopDownX;
	private int loopDownItem;

	public ViewPagerAnalyzer(Context context) {
		super(context);
		setTag("view_Pager");
	}

	public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTag("view_Pager");
	}

	// 给统计添加额外标识
	public void setAdditionMap(Map map) {
		additionMap = map;
	}

	/**
	 * 设置是否这个viewPage的 setAdapter 发生在 declaration 之前
	 */
	public void setThisViewPageAdapterBeforePageReady(boolean value) {
		this.beforePageReady = value;
	}

	@Override
	public void setAdapter(PagerAdapter paramPagerAdapter) {
		super.setAdapter(paramPagerAdapter);
		// Tracks position 0 right after an adapter is set. With a null adapter, endTabStats throws
		// on getCount, and onPageSelectedInternal catches and prints that.
		if (!this.beforePageReady) {
			onPageSelectedInternal(0);
		}
	}

	/**
	 * Forwards every callback to the caller's listener first. Selection is tracked only while an
	 * adapter is set.
	 */
	private ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageChangeListener != null)
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public final void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}

			if (getAdapter() == null)
				return;

			onPageSelectedInternal(position);
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(state);
		}
	};

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Tracking of swipes begins only once this method is called. Passing null still installs
		// the internal listener.
		pageChangeListener = listener;
		super.setOnPageChangeListener(internalListener);
	}

	public void setPageBelong(Object pageBelong) {
		this.pageBelong = pageBelong;
	}

	private void onPageSelectedInternal(int position) {
		if (disabled) return;

		try {
			// Ending first means the previous tab's end event always precedes the new start. If
			// either step throws, the error is printed and the rest is skipped.
			endTabStats();
			startTabStats(position, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启tab统计
	 */
	protected final void startTabStats(final int position, PageInfo root) {
		// Without a fragment, no start event is sent and lastTabParams stays unchanged. The next
		// selection then re-sends the old map as page_tab_end with a larger tp.
		Fragment fragment = getFragmentAt(position, true);
		if (fragment == null)
			return;

		final HashMap<String, Object> paramMap = new HashMap<String, Object>();
		PagerAdapter pageAdapter = getAdapter();
		// A null title becomes the string "null".
		final String tabName = String.valueOf(pageAdapter.getPageTitle(position));


		paramMap.put("tab", tabName);
		currentTabName = tabName;
		// Prefers the page info registered for this fragment, then falls back to the manager's
		// current page.
		if (root == null) {
			root = PageAnalyseManager.getInstance().findPageInfo(fragment);
			if (root == null) {
				root = PageInfoManager.getInstance().currentPage;
			}
		}

		if (root != null) {
			root.params.put("tab", tabName);
		}

		paramMap.put("start_timestamp", System.currentTimeMillis());
		PageInfo pageInfo = PageInfoManager.getInstance().currentPage;
		// Only a depth-0 current page gets the tab written, the router added, and the page-view
		// wrapper called.
		if (pageInfo != null && pageInfo.isRoot()) {
			pageInfo.params.put("tab", tabName);
			paramMap.put("router", pageInfo.router);
			PageView.onWrapperPageView(pageInfo.collectParams(), paramMap);
		}
		// source_tab is the previous tab's name. It is absent on the first selection.
		if (this.lastTabParams != null)
			paramMap.put("source_tab", this.lastTabParams.get("tab"));

		if (additionMap != null) {
			paramMap.putAll(additionMap);
		}
		//用来分析tab次数统计
		AnalyseManager.getAnalyser().trackEvent("page_tab_start", paramMap);
		lastTabParams = paramMap;
		currentPosition = position;
	}

	/**
	 * 结束tab 统计
	 */
	protected final void endTabStats() {
		// Uses the position of the last successful start and needs a non-null adapter.
		if ((currentPosition < 0) || (currentPosition >= getAdapter().getCount())) {
			return;
		}
		if (lastTabParams == null)
			return;

		// tp is the elapsed milliseconds; a start at 1000 and an end at 4500 give 3500.
		lastTabParams.put("tp", System.currentTimeMillis()
				- (Long)lastTabParams.get("start_timestamp"));

		AnalyseManager.getAnalyser().trackEvent("page_tab_end", lastTabParams);
	}

	public Fragment getCurrentFragment() {
		return getFragmentAt(getCurrentItem(), false);
	}

	/**
	 * For FragmentPagerAdapter, reads its private mFragmentManager by reflection and looks up the
	 * tag that adapter gives attached fragments. For FragmentStatePagerAdapter, calls
	 * instantiateItem. Other adapters, and any exception, give null.
	 */
	private Fragment getFragmentAt(int position, boolean canCreate) {
		try {
			PagerAdapter pagerAdapter = getAdapter();
			if (pagerAdapter == null) {
				return null;
			}
			Fragment fragment = null;
			if (pagerAdapter instanceof FragmentPagerAdapter) {
				Field field = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
				field.setAccessible(true);
				FragmentManager manager = (FragmentManager)field.get(pagerAdapter);
				if (manager != null) {
					fragment = manager.findFragmentByTag("android:switcher:" + getId() + ":" + position);
				}
			} else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
				fragment = (Fragment)pagerAdapter.instantiateItem(this, position);
			}

			// With canCreate, getItem builds a new fragment that is not attached to any manager.
			if (canCreate && fragment == null && pagerAdapter instanceof FragmentPagerAdapter) {
				fragment = ((FragmentPagerAdapter)pagerAdapter).getItem(position);
			}
			return fragment;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records where the gesture began and which page was showing.
		if (loopEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			loopDownX = ev.getX();
			loopDownItem = getCurrentItem();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (loopEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP && getAdapter() != null) {
			int count = getAdapter().getCount();
			float dx = ev.getX() - loopDownX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Wraps only if the page did not change during the gesture and the drag exceeded the
			// touch slop. With 5 pages, starting on item 4 and dragging dx = -40 against a slop of
			// 16 jumps to item 0 without animation.
			if (count > 1 && getCurrentItem() == loopDownItem) {
				if (loopDownItem == count - 1 && dx < -slop) {
					setCurrentItem(0, false);
				} else if (loopDownItem == 0 && dx > slop) {
					setCurrentItem(count - 1, false);
				}
			}
		}
		return handled;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (StackOverflowError e) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, 5);
		}
	}

}
