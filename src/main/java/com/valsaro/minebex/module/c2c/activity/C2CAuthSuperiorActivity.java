/*
 * Shows a four-column grid of shortcut ads above a tabbed pager. The grid is filled from the ads
 * manager once at startup and again whenever the event bus delivers a successful AdsEvent for the
 * C2CProductCatShortcuts slot. Registration on the default bus in onCreate is paired with
 * unregistration in onDestroy. The pager height is set only after layout, from the measured strip,
 * status area and action bar.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.e.GridLayoutManagerWrapper;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.module.c2c.adapter.ShortcutAdsAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class C2CAuthSuperiorActivity extends BaseActivity {


	public static String KEY_DETAIL = "is_detail";
	private PagerSlidingTabStrip tabStrip;
	ViewPagerAnalyzer viewPager;
	private MartGroupPagerAdapter pagerAdapter;
	private EmptyView emptyView;
	RelativeLayout stripLayout;
	private NoScrollRecyclerView picRecycler;
	private ShortcutAdsAdapter picAdapter;
	private List<Ads> adsList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_auth_arrival);
		// Registers for AdsEvent delivery. onDestroy unregisters, because the default bus keeps a
		// reference to each subscriber.
		EventBus.getDefault().register(this);
		initViews();

		loadShortcutAds();
	}

	// load子分类的入口广告
	private void loadShortcutAds() {
		List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.C2CProductCatShortcuts);
		// With no ads, the grid keeps its current data. A later successful AdsEvent of this type
		// calls this method again.
		if (ads == null || ads.isEmpty()) {
			// 获取广告失败
			return;
		}
		picAdapter.updateData(ads);
	}

	public void initViews() {
		if (mActionBar != null) {
			mActionBar.setTitle("达人优品");
		}
		picRecycler = (NoScrollRecyclerView) findViewById(R.id.gv_pic);
		emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
		emptyView.resetAsFetching();
		picAdapter = new ShortcutAdsAdapter(this);
		picAdapter.enableDetail(true);
		picRecycler.addItemDecoration(new GridSpacingDecoration(15, 0, 15, 15));
		// Four ads per row.
		picRecycler.setLayoutManager(new GridLayoutManagerWrapper(mContext, 4));
		picRecycler.setAdapter(picAdapter);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
		stripLayout = (RelativeLayout) findViewById(R.id.rl_strip);
		pagerAdapter = new MartGroupPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
		tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		// Posted so it runs after layout, when stripLayout and the action bar have heights. The
		// pager gets the screen height minus the strip, the status area (visibleFrame.top) and the
		// action bar, for example 1920 − 120 − 72 − 168 = 1560 px.
		stripLayout.post(new Runnable() {
			@Override
			public void run() {
				Rect visibleFrame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
				viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics()
						.heightPixels - stripLayout.getHeight() - visibleFrame.top - mActionBar.getHeight()));
			}
		});

		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

				// Records whether the first tab is the one now selected.
				isFirstPage = i == 0;
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}


	/**
	 * 广告位更新 监听
	 * @param event
	 */
	public void onEventMainThread(AdsEvent event) {
		// Only successful updates for the C2CProductCatShortcuts slot reload the grid. Every other
		// event is ignored.
		if(event.success){
			switch (event.type){
				case  C2CProductCatShortcuts:
					loadShortcutAds();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
