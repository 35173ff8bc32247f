/*
 * Shows one category screen, using the title, cids and position passed in the intent. A header
 * holding a banner carousel, a shortcut-ad grid and a tabbed pager of C2CCategoryFragment pages is
 * inflated and placed inside a pull-to-refresh scroll view. Ads for both slots are looked up by a
 * key made from a prefix and the position. They are read at startup for a nonzero position, and
 * again on each successful AdsEvent. Tab switches send a list_show analytics event for the tab
 * being left. The pager height is set after layout from the screen height.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.e.GridLayoutManagerWrapper;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.c2c.adapter.CartActionProvider;
import com.valsaro.minebex.module.c2c.adapter.ShortcutAdsAdapter;
import com.valsaro.minebex.module.c2c.fragment.C2CCategoryFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.C2CLoopAdsView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.IntentHelper;

public class C2CCategoryActivity extends BaseActivity {

	public static String BANNER_PREFIX = "banner_";  // 轮播图片广告位的prefix
	public static String SHORTCUT_PREFIX = "shortcut_"; // 入口广告位的prefix
	/**
	 * Also the default of the position extra. A position of 3 gives the slot keys "banner_3" and
	 * "shortcut_3".
	 */
	public static int DEFAULT_POSITION = 0;  //  默认分类的广告位position 0

	private PullToRefreshViewPagerScrollView refreshLayout;
	private ViewPagerScrollView scrollView;
	private EmptyView emptyView;

	private String title;
	private String cids;
	private LayoutInflater inflater;
	private C2CLoopAdsView loopAdsView;
	private RelativeLayout dividerLayout;
	private PagerSlidingTabStrip tabStrip;
	ViewPagerAnalyzer viewPager;
	private MartGroupTabAdapter pagerAdapter;
	private NoScrollRecyclerView shortcutRecycler;
	private ShortcutAdsAdapter shortcutAdapter;
	private int position; // 分类广告页位置
	Application app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_catagory);
		EventBus.getDefault().register(this);
		title = getIntent().getStringExtra("title");
		cids = getIntent().getStringExtra("cids");
		position = getIntent().getIntExtra("position", DEFAULT_POSITION);
		app = MineBexApplication.getInstance();
		initViews();

		// Ads are read at startup only for a nonzero position. For position 0 the header ads
		// appear only when onEventMainThread receives a successful AdsEvent.
		if(position != DEFAULT_POSITION){
			loadShortcuts();
			loadBanners();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_category, menu);
		final CartActionProvider cartProvider = (CartActionProvider) MenuItemCompat
				.getActionProvider(menu.findItem(R.id.action_cart));
		// The cart action opens the cart screen through IntentHelper.
		cartProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 购物车
				IntentUtils.startActivity(C2CCategoryActivity.this, IntentHelper.getCartIntent(C2CCategoryActivity.this));
			}
		});
		return true;
	}

	@Override
	protected void reportPageView() {
		Map<String, Object> args = new HashMap<String, Object>();
		// The title is added to the page-view record only when it is non-empty.
		if (!TextUtils.isEmpty(title)) {
			args.put("title", title);
		}
		AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), args);
	}

	public void initViews() {
		if (title != null && mActionBar != null) {
			mActionBar.setTitle(title);
		}
		refreshLayout = (PullToRefreshViewPagerScrollView) findViewById(R.id.pull_scroll);
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		emptyView.resetAsFetching();
		scrollView = (ViewPagerScrollView) refreshLayout.getRefreshableView();
		inflater = LayoutInflater.from(this);
		// Inflated with no parent and filled in below, then added to the scroll view as the last
		// step of initViews.
		View headerView = inflater.inflate(R.layout.c2c_head_category, null);
		loopAdsView = (C2CLoopAdsView) headerView.findViewById(R.id.loop_ads_view);
		dividerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_divider);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reloads the current tab and both ad slots. With the mode set to DISABLED just
				// below, this runs only if refreshing is enabled again.
				refreshCurrentFragment();
				loadShortcuts();
				loadBanners();
			}
		});
		refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
		tabStrip = (PagerSlidingTabStrip) headerView.findViewById(R.id.tabs);
		viewPager = (ViewPagerAnalyzer) headerView.findViewById(R.id.tab_viewpager);
		pagerAdapter = new MartGroupTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
		tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// reportListShow runs before currentTab is updated, so the event describes the tab
				// that was showing before the switch.
				reportListShow();
				currentTab = i;
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		shortcutRecycler = (NoScrollRecyclerView) headerView.findViewById(R.id.gv_pic);
		shortcutAdapter = new ShortcutAdsAdapter(this);
		shortcutAdapter.useEventId("kCtcCategorySonClick");
		shortcutRecycler.addItemDecoration(new GridSpacingDecoration(15, 0, 15, 15));
		shortcutRecycler.setLayoutManager(new GridLayoutManagerWrapper(mContext, 4));
		shortcutRecycler.setAdapter(shortcutAdapter);

		// Runs after layout. The pager height is the screen height minus the status area
		// (visibleFrame.top) minus DisplayUtils.dip2px(app, 87). For example, 1920 − 72 − 261 =
		// 1587 px.
		tabStrip.post(new Runnable() {
			@Override
			public void run() {
				Rect visibleFrame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
				viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels
						- visibleFrame.top - DisplayUtils.dip2px(app, 87.0F)));
			}
		});

		scrollView.addView(headerView);
	}

	int currentTab = 0;

	final void refreshCurrentFragment() {
		// The adapter is asked for the page at currentTab, which is told to reload.
		// onRefreshComplete is called directly after loadDetail returns.
		C2CCategoryFragment currentFragment = ((C2CCategoryFragment) pagerAdapter.instantiateItem(viewPager, currentTab));
		currentFragment.loadDetail();
		refreshLayout.onRefreshComplete();
	}

	final void loadBanners() {
		List<Ads> banners = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.C2CCategoryBanners, appendPosition(BANNER_PREFIX));
		// The divider is shown only for a non-empty list and is never hidden here. The loop view
		// receives the list either way, null included.
		if (banners != null && !banners.isEmpty())
			dividerLayout.setVisibility(View.VISIBLE);
		loopAdsView.setAds(banners);
		loopAdsView.setEventId("kCtcHomepageCouponClick");
	}

	final void loadShortcuts(){
		List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.C2CCategoryShortcuts, appendPosition(SHORTCUT_PREFIX));
		// Without ads, the grid and divider keep whatever visibility they already had.
		if (ads == null || ads.isEmpty()) {
			// 获取广告失败
			return;
		}
		shortcutRecycler.setVisibility(View.VISIBLE);
		dividerLayout.setVisibility(View.VISIBLE);
		shortcutAdapter.updateData(ads);
	}


	/**
	 * 列表展现时的上报
	 */
	public void reportListShow(){
		// Nothing is sent when the page is null or has no last visible id. Otherwise list_show
		// carries the class name, the tab title and that id.
		C2CCategoryFragment fragment = ((C2CCategoryFragment) pagerAdapter.instantiateItem(viewPager, currentTab));
		if (fragment != null) {
			String id = fragment.getLastVisibleMomentId();
			if (id != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("page", getClass().getSimpleName());
				params.put("tab", pagerAdapter.getPageTitle(currentTab).toString());
				params.put("ids", id);
				AnalyseManager.getInstance().trackEvent("list_show", params);
			}
		}
	}

	public void hideEmptyView()
	{
		// Removes the loading placeholder set in initViews. Nothing in this class calls it.
		emptyView.setVisibility(View.GONE);
	}

	public String getCids() {
		// Returns the cids extra as received, which is null when it was absent.
		return cids;
	}

	/**
	 * 广告位更新 监听
	 * @param event
	 */
	public void onEventMainThread(AdsEvent event) {
		// A successful update reloads the matching slot. Other types and failed updates are
		// ignored.
		if(event.success){
			switch (event.type){
				case C2CCategoryBanners:
					loadBanners();
					break;
				case C2CCategoryShortcuts:
					loadShortcuts();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public String appendPosition(String prefix){
		// SHORTCUT_PREFIX with position 2 gives "shortcut_2".
		return prefix + position;
	}
}
