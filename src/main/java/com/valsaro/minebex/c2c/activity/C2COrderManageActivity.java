/*
 * Shows the seller's orders as five swipeable tabs, each a C2CAllOrderFragment for one status
 * code. initViews connects the ViewPager, its adapter and the tab strip. The adapter reuses
 * fragments the FragmentManager already holds and creates new ones otherwise. Selecting a page
 * turns the activity's own swipe gesture on only for the first tab and refreshes the options menu.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.fragment.C2CAllOrderFragment;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 订单管理
 *
 */
@Router(isPublic = true,login = true,bundleName = "C2C", value = {"bb/c2c/my_shop_order_manage"})
public class C2COrderManageActivity  extends BaseSwipeBackActivity {
	private ViewPager viewPager;

	private PagerSlidingTabStrip tabStrip;

	private OrderStatusPagerAdapter pagerAdapter;

	// Scratch value that createFragment writes just before building each fragment; it ends up
	// holding the code of the last tab created.
	public int orderStatus;

	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_order_manage);

		// Set before initViews, because the first tab is selected on start; the page listener
		// keeps it true only while page 0 is selected.
		useMyOwnGesture = true;

		initViews();
	}

	public void initViews() {
	    if (mActionBar != null) {
	        mActionBar.setTitle("订单管理");
	    }
		viewPager = (ViewPager) findViewById(R.id.vp_collection);
		pagerAdapter = new OrderStatusPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		tabStrip.setViewPager(viewPager);
		tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		tabStrip.setOnPageChangeListener(pageChangeListener);
	}

	private class OrderStatusPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The length of this array sets the tab count, and each position indexes both the titles
		 * and the status switch.
		 */
		String[] titles = { "全部", "待付款", "待发货", "待收货", "已完成" };

		public OrderStatusPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		/**
		 * Maps a tab position to its status code: 0 gives 100, and 1 to 4 give the same number.
		 * Any other position keeps the previous orderStatus.
		 */
		private Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    orderStatus = 100;
                    break;
                case 1:
                    orderStatus = 1;
                    break;
                case 2:
                    orderStatus = 2;
                    break;
                case 3:
                    orderStatus = 3;
                    break;
                case 4:
                    orderStatus = 4;
                    break;
            }
			return C2CAllOrderFragment.newInstance(orderStatus);
		}

		@Override
		public Fragment getItem(int i) {
			// Looks up the fragment under the tag that makeSwitcherTag builds for this pager id
			// and position, so a fragment the FragmentManager restored is returned instead of a
			// duplicate.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_collection, (long) i));
			if (fragment == null) {
				fragment = createFragment(i);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			useMyOwnGesture = position == 0? true : false;
			currentPage = position;
			invalidateOptionsMenu();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

}
