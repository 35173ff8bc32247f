/*
 * Shows product search results as three swipeable tabs, in the same way as the brand search pager
 * but passing a classification id instead of brand and cid values. onCreate reads keyword, uid and
 * classification_id from the arguments, with the id defaulting to -1. onCreateView copies them
 * into ProductPagerAdapter, whose getItem builds a ShopSearchProductItemFragment for each tab with
 * those values, the tab title and a tab_type code.
 */
package com.valsaro.minebex.shop.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.shop.R;

public class ShopSearchProductFragment extends BaseFragment {

	private ViewPagerAnalyzer viewPager;
	private ProductPagerAdapter mTabsAdapter;
	private PagerSlidingTabStrip mPagerSlidingtabStrip;

	private String keyword;
	
	private String uid;

	private int classificationId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		keyword = getArguments().getString("keyword");
		uid = getArguments().getString("uid");
		classificationId = getArguments().getInt("classification_id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.shop_fragment_search_product, null);
		mPagerSlidingtabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.tabs);
		viewPager = (ViewPagerAnalyzer) mFragmentView.findViewById(R.id.tab_viewpager);
		// A limit of 3 with three tabs keeps every created tab page alive.
		viewPager.setOffscreenPageLimit(3);

		// The adapter fields are filled before the adapter is attached, so every page it builds
		// carries them.
		mTabsAdapter = new ProductPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());
		mTabsAdapter.keyword = keyword;
		mTabsAdapter.uid = uid;
		mTabsAdapter.classificationId = classificationId;

		viewPager.setAdapter(mTabsAdapter);
		mPagerSlidingtabStrip.setViewPager(viewPager);
		getResources();
		mPagerSlidingtabStrip.setTypeface(Typeface.DEFAULT, 0);
		mPagerSlidingtabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	/**
	 * The class is static, so it sees no fragment state; every search value must be copied into
	 * its fields.
	 */
	final static class ProductPagerAdapter extends FragmentStatePagerAdapter {

		private String[] tabTitles = new String[] {"综合", "销量", "最新" };
		/**
		 * These are the tab_type codes sent to the item fragments; ShopSearchProductItemFragment
		 * treats 3 as the tab that reports results to the activity.
		 */
		private static int TAB_TYPE_COMPREHENSIVE =  3;
		private static int TAB_TYPE_SALES =  1;
		private static int TAB_TYPE_LATEST =  2;

		String uid;
		String keyword;
		int classificationId;
		private Activity activity;

		public ProductPagerAdapter(FragmentManager fm, Activity activity) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public final int getCount() {
			return tabTitles.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		/**
		 * Each call builds a new item fragment whose argument Bundle carries everything that
		 * fragment reads in onCreate.
		 */
		@Override
		public final Fragment getItem(int position) {
			FrameFragment pagerFragment = new ShopSearchProductItemFragment();
			Bundle data = new Bundle();
			data.putInt("position", position);
			data.putString("keyword", keyword);
			data.putString("uid", uid);
			data.putInt("classification_id", classificationId);
			data.putString("tab_name", tabTitles[position]);
			// Positions map to codes out of order: 0 gives 3, 1 gives 1 and 2 gives 2.
			switch (position) {
			case 2:
				data.putInt("tab_type", TAB_TYPE_LATEST);
				break;
			case 1:
				data.putInt("tab_type", TAB_TYPE_SALES);
				break;
			case 0:
				data.putInt("tab_type", TAB_TYPE_COMPREHENSIVE);
				break;
			default:
				break;
			}
			pagerFragment.setArguments(data);
			return pagerFragment;
		}

	}
}
