/*
 * Shows cash coupons in a pager with three tabs: unused, used and expired. Each tab is a
 * CashCouponFragment whose type argument is the tab position. onCreate connects the pager to the
 * tab strip and builds a custom top bar with a back view and a use-rules view. onTopBarSelected
 * reacts to those views by the ids given when they were added. Selecting a page records the page
 * index and asks the activity to rebuild its options menu.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.SimpleTopBar;

@Deprecated
public class CashCouponActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener{

	private ViewPager viewPager;
	private CouponPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * The adapter's getCount reads this value. getPageTitle names positions 0 and 1 and returns
	 * the expired title for every higher position, so a larger count repeats that title.
	 */
	private int tabCount = 3;
	private SimpleTopBar topBar;
	private TextView titleText;
	private View titleBarLeftView;
	private View rulesView;
	private TextView rulesText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_cash_coupon);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		topBar = (SimpleTopBar) findViewById(R.id.top_bar);
		// The tab strip builds its tabs from the pager's adapter, so the adapter is attached
		// before setViewPager is called.
		pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setTextSize(14);
		tabStrip.setTabTextSizeSelected(14);
		tabStrip.setViewPager(viewPager);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
		tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		// The tab strip installs its own page-change listener on the pager and forwards events, so
		// the listener is registered on the strip rather than on the pager.
		tabStrip.setOnPageChangeListener(pageChangeListener);
		tabStrip.setShouldExpand(true);
		topBar.clearViews();
		topBar.setBackgroundResource(R.color.mj_bc_white);
		// The null check inflates the back view only once per activity instance.
		if(titleBarLeftView == null){
			titleBarLeftView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
			titleText = (TextView) titleBarLeftView.findViewById(R.id.topbar_back);
			titleText.setText(R.string.title_activity_cash_coupon);
			titleText.setTextColor(getResources().getColor(R.color.black));
			Drawable drawable = getResources().getDrawable(R.drawable.ic_actbar_back);
			// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
			// to the drawable's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleText.setCompoundDrawables(drawable, null, null, null);
		}
		if(rulesView == null){
			rulesView = LayoutInflater.from(this).inflate(R.layout.topbar_arrow_left, null);
			rulesText = (TextView) rulesView.findViewById(R.id.topbar_back);

		}
		// The rules label is set on every onCreate, outside the inflate guard, in the same red
		// used for the selected tab text.
		rulesText.setText(R.string.ic_actionbar_menu_use_rules);
		rulesText.setTextColor(getResources().getColor(R.color.bg_red));
		// id 3: use rules, id 2: back
		topBar.addRightView(3, rulesView, R.drawable.selector);
		// The numeric ids passed to addRightView and addLeftView are what onTopBarSelected matches
		// through v.getId(), so both places must change together.
		topBar.addLeftView(2, titleBarLeftView, R.drawable.selector);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onTopBarSelected(View v) {
		int id = v.getId();
		// Only ids 3 and 2 do anything; any other view id falls through the switch without effect.
		switch (id) {
		case 3:
			// The rules page opens in WebViewActivity with a url extra, the same title string as
			// the top-bar label, and a display_share flag, and is started through the animated
			// navigator.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "http://m.shop.example/app/faq/coupon.html");
			intent.putExtra("title", getString(R.string.ic_actionbar_menu_use_rules));
			intent.putExtra("display_share", false);
			UserNavigator.startActivityWithAnim2(this, intent);
			break;
		case 2:
			finish();
		}
	}

	private int currentPage = 0;
	/**
	 * The page-change listener is handed to the tab strip in onCreate; only onPageSelected does
	 * any work.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			currentPage = pos;
			invalidateOptionsMenu();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};


	/**
	 * Supplies one fragment per tab and reads its page count from the enclosing activity.
	 */
	final class CouponPagerAdapter extends FragmentPagerAdapter {
		private CashCouponActivity context;
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
			context = CashCouponActivity.this;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String str = "";
			if (position == 0) {
				str = "未使用";
			} else if (position == 1) {
				str = "已使用";
			} else {
				str = "已过期";
			}
			return str;
		}

		@Override
		public Fragment getItem(int position) {
			// An existing fragment is looked up under the tag built from the pager id and position
			// and reused if found. Otherwise a new fragment gets the position as its
			// "fragmenttype" argument, so position 1 produces a fragment that requests status 1.
			String name = ToastUtils.makeFragmentName(R.id.vp_coupon, position);
			Fragment f = context.getSupportFragmentManager().findFragmentByTag(name);
			if (f != null) {
				return f;
			}

			f = new CashCouponFragment();
			Bundle args = new Bundle();
			args.putInt("fragmenttype", position);
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			// The count is read from the activity's tabCount field on each call.
			return context.tabCount;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
