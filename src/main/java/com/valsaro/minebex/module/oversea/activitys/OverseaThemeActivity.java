/*
 * Builds an overseas category theme screen with three parts: a grid of top banner ads, a brand
 * area, and a tabbed ViewPager of category pages inside a scroll view. Banners come from
 * MineBexAdsManager's cache, keyed by the "cat" intent extra, and are reloaded when a successful
 * AdsEvent of that type arrives on the default EventBus. The screen starts with one placeholder
 * category and with the tab bar, brand grid and band container hidden. applyBrandsAndProducts then
 * fills in the title, sort methods, categories and brand ads from API data and reveals the
 * matching parts. The single ads list is shared by reference with the brand grid and band pager
 * adapters, so it is always changed in place rather than replaced.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.recyclerview.GridLayoutManagerWrapper;
import com.valsaro.minebex.recyclerview.OnItemClickListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.module.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.module.oversea.adapter.BrandBandAdapter;
import com.valsaro.minebex.module.oversea.adapter.TopBannerAdapter;
import com.valsaro.minebex.module.oversea.fragment.OverseaThemeFragment;
import com.valsaro.minebex.module.oversea.model.OveaseaBrandsAndProductsModel;
import com.valsaro.minebex.module.oversea.model.SortMethod;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.NoScrollGridview;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外分类主题页：顶部广告、品牌区以及带分类 tab 的 ViewPager
 */
public class OverseaThemeActivity extends BaseActivity {

	/**
	 * Read only by resetFragments, which clears each of these fragments only when it is non-null.
	 */
	OverseaThemeFragment mFirstFrag;
	OverseaThemeFragment mSndFrag;
	/**
	 * Set by pageChangeListener to the index of the selected page.
	 */
	int mCurrentPager;
	PopupWindow mTabPopup;
	/**
	 * Shared with BrandBandAdapter and BandPagerAdapter; applyBrandsAndProducts pads it with empty
	 * Ads so its size is a multiple of 4.
	 */
	private List<Ads> ads = new ArrayList<Ads>();
	private BandPagerAdapter mBdPagerAdapter;
	TopBannerAdapter mTopBannerAdapter;
	private BrandBandAdapter mBrandAdapter;
	ImageView mArrowImag;
	/**
	 * Final because the popup's SortMethodAdapter keeps this instance; applyBrandsAndProducts
	 * refills it in place so the adapter sees the new items.
	 */
	final List<SortMethod> mSortMethods = new ArrayList<SortMethod>();
	private View mPopView;
	SortMethodAdapter mPopAdapter;
	/**
	 * Taken from the "cat" intent extra; used as the banner lookup key and passed to the brand
	 * adapter.
	 */
	String mCategory;
	View mGrayBg;
	private NoScrollGridview mBrandsGrid;
	private RecyclerView mRecyclerView;
	ViewPagerScrollView mScrollView;
	String mSortOrder; // 排序方式
	LinearLayout scroll_container_layout;
	private RecyclerView mPopRecyclerView;
	private RelativeLayout tab_container_layout;
	private RelativeLayout rl_tab_open;

	private FrameLayout bandContainer;
	ViewPager pgAd;
	private CirclePageIndicator mIndicator;

	String mChosenCategory;
	/**
	 * Empty until the first API response that carries a title; after that it is never overwritten.
	 */
	private String mTitle;
	private TextView mCatText;
	private View headerLine2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oversea_category);
		// 顶部推荐的
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_ads_panel);
		mBrandsGrid = (NoScrollGridview) findViewById(R.id.gv_brand);
		mBrandAdapter = new BrandBandAdapter(OverseaThemeActivity.this, ads);
		// Starts false; pageChangeListener sets it true only when page 0 is selected.
		mIsFirstPage = false;
		mBrandsGrid.setAdapter(mBrandAdapter);
		// Stays hidden until applyBrandsAndProducts receives brand ads for a non-standard layout.
		mBrandsGrid.setVisibility(View.GONE);
		mCategory = getIntent().getStringExtra("cat");
		mBrandAdapter.setIfFromNewCat(mCategory);
		backTopImg = (LinearLayout) findViewById(R.id.img_back_top);
		mSortOrder = "new";
		// A single placeholder category gives the pager one page before data arrives;
		// applyBrandsAndProducts treats a size of 1 as "not loaded yet".
		CategoryModel allCat = new CategoryModel();
		allCat.mKey = "全部";
		allCat.mValue = "";
		categorise.add(allCat);
		if (mActionBar != null)// 此时什么都没有，就一个
			mActionBar.setTitle(" ");
		mViewPager = (ViewPager) findViewById(R.id.vp_oversea);
		mPagerAdapter = new OverseaPagerAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		tab_container_layout = (RelativeLayout) findViewById(R.id.fl_tab_container);
		// 开始的时候木有
		tab_container_layout.setVisibility(View.GONE);

		mTabs = (PagerSlidingTabStrip) findViewById(R.id.psts_oversea_tab);
		mTabs.setTabTextColorSelected(getResources().getColor(
				R.color.overseas_tag));
		mTabs.setTextColor(getResources().getColor(R.color.text_main_33));
		// setViewPager makes the tab strip the pager's listener, so page changes reach
		// pageChangeListener through the strip.
		mTabs.setOnPageChangeListener(pageChangeListener);
		mTabs.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		mTabs.setViewPager(mViewPager);
		mArrowImag = (ImageView) findViewById(R.id.iv_arrow_open);
		rl_tab_open = (RelativeLayout) findViewById(R.id.rl_tab_open);
		mCatText = (TextView) findViewById(R.id.tv_cat);
		mGrayBg = findViewById(R.id.v_bg_gray);
		mGrayBg.setVisibility(View.GONE);
		mGrayBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTabPopup != null) {
					mTabPopup.dismiss();
				}
			}
		});

		mArrowImag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTabPopup();
			}
		});
		// Resets the tab strip's horizontal scroll and toggles the popup, then scrolls the page so
		// the tab area sits at the top. scroll_container_layout is assigned further down, before
		// any click can happen.
		rl_tab_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabs.scrollTo(0, 0);
				toggleTabPopup();
				mScrollView.smoothScrollTo(0, scroll_container_layout.getTop());
			}
		});
		scroll_container_layout = (LinearLayout) findViewById(R.id.ll_scroll_container);
		mScrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view);
		// The cast requires the layout's vp_oversea view to be a ViewPagerAnalyzer, or it throws
		// ClassCastException.
		mScrollView.setViewPager((ViewPagerAnalyzer) mViewPager);
		headerLine2 = findViewById(R.id.v_header_line2);
		bandContainer = (FrameLayout) findViewById(R.id.fl_band_cantainer);
		bandContainer.setVisibility(View.GONE);
		pgAd = (ViewPager) findViewById(R.id.vp_oversea_band);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// Receives the same ads list, so later padding and refills are visible to this adapter
		// without passing it again.
		mBdPagerAdapter = new BandPagerAdapter(this, getSupportFragmentManager(), ads);
		// Posted so it runs after layout, when the visible frame and the action bar height are
		// known. With a 1920px screen, a 63px status bar (frame.top) and a 168px action bar, the
		// pager and gray overlay are each 1689px tall.
		headerLine2.post(new Runnable() {
			public void run() {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int height2 = frame.top;
				int height = getResources().getDisplayMetrics().heightPixels;
				mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height - mActionBar.getHeight()
								- height2 - 0));
				mGrayBg.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height - mActionBar.getHeight()
								- height2 - 0));
			}
		});
		backTopImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFragments();
			}
		});
		// Two-column grid with 3 of spacing between items; the adapter starts empty and
		// loadBanners fills it.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManagerWrapper(
				mContext, 2);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(3));
		mTopBannerAdapter = new TopBannerAdapter(this, new ArrayList<Ads>());
		mRecyclerView.setAdapter(mTopBannerAdapter);
		// Subscribes this activity, so onEventMainThread receives AdsEvent posts.
		de.greenrobot.event.EventBus.getDefault().register(this);
		loadBanners();
		// Attaches the band adapter and indicator while ads is still empty, so pageCount is 0 and
		// the indicator is set invisible.
		setupBandPager(false); // 创建的时候不需要此时还没有进行数据改变的时候默认是隐藏的即可
	}

	private LinearLayout backTopImg;

	/**
	 * Hides the back-to-top button, asks each existing fragment to clear its fields, then scrolls
	 * the page back to the top.
	 */
	final void resetFragments() {
		backTopImg.setVisibility(View.GONE);
		if (mFirstFrag != null) {
			mFirstFrag.clearInjectedFields();
		}
		if (mSndFrag != null) {
			mSndFrag.clearInjectedFields();
		}
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Called on every page change so the back-to-top button from the previous page does not
	 * linger.
	 */
	public void hideBackTop() {
		if (backTopImg.getVisibility() == View.VISIBLE) {
			backTopImg.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	final void toggleTabPopup() {
		mArrowImag.clearAnimation();
		RotateAnimation animation = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Now set the animation properties
		animation.setFillAfter(true);
		animation.setDuration(500);

		// 关闭时转回去
		final RotateAnimation animation2 = new RotateAnimation(-180f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Now set the animation properties
		animation2.setFillAfter(true);
		animation2.setDuration(500);
		if (mTabPopup == null) {
			LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			mPopView = inflate.inflate(R.layout.layout_popup_oversea_tab, null,
					false);
			mPopAdapter = new SortMethodAdapter(OverseaThemeActivity.this,
					OverseaThemeActivity.this, mSortMethods);
			mPopAdapter.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					// instantiateItem on the pager's adapter returns the fragment for the current
					// position. The chosen method is applied to that page only, logged as a Umeng
					// event, and the popup is closed.
					mPopAdapter.setSelectedPosition(position);
					mPopAdapter.c();
					SortMethod sortMethod = mSortMethods.get(position);
					OverseaThemeFragment item = (OverseaThemeFragment) mViewPager
							.getAdapter().instantiateItem(mViewPager,
									mViewPager.getCurrentItem());
					item.applyBrandFilter(sortMethod.mMethods);
					MobclickAgent.onEvent(OverseaThemeActivity.this,
							"kGlobalsaleClassifySortClicks", sortMethod.mMethods);
					mTabPopup.dismiss();
				}
			});
			mPopRecyclerView = (RecyclerView) mPopView
					.findViewById(R.id.choose_recyclerview);
			RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(
					OverseaThemeActivity.this);
			mPopRecyclerView.setLayoutManager(layoutManager2);
			mPopRecyclerView.setAdapter(mPopAdapter);
			mTabPopup = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int mDividerHeight = 1;
		// 分割线一条就够了
		int height = mDividerHeight
				+ DisplayUtils
						.dip2px(MineBexApplication.getAppContext(), 44);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				height * mSortMethods.size()); // 需要有间隔
		mPopRecyclerView.setLayoutParams(params);
		// Focusable plus outside-touchable lets a tap outside the popup close it.
		mTabPopup.setOutsideTouchable(true);
		mTabPopup.setFocusable(true);
		mTabPopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.base_act_bg));
		mTabPopup.setAnimationStyle(R.style.WindowAnimation);
		// Set again on each call. Every way of closing the popup (item click, gray overlay tap,
		// outside tap, toggle) hides the overlay and rotates the arrow back.
		mTabPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mGrayBg.setVisibility(View.GONE);
				mArrowImag.startAnimation(animation2);
			}
		});
		// Acts as a toggle. When opening, the popup drops below the tab container and the gray
		// overlay dims the pager beneath.
		if (mTabPopup.isShowing()) {
			mTabPopup.dismiss();
			mGrayBg.setVisibility(View.GONE);
		} else {
			mArrowImag.startAnimation(animation);
			mTabPopup.showAsDropDown(tab_container_layout);

			mGrayBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the cached banners for this category. A null or empty result leaves the adapter's
	 * current banners in place instead of clearing them.
	 */
	private void loadBanners() {
		List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.OverseaThemeTopBanners, mCategory);
		if (ads != null && !ads.isEmpty()) {
			mTopBannerAdapter.setData(ads);
			mTopBannerAdapter.c();
		}
	}

	/**
	 * greenrobot EventBus calls this on the main thread. Only successful events for the top banner
	 * type trigger a reload.
	 */
	public void onEventMainThread(AdsEvent event) {
		if (event.success) {
			if (AdsType.OverseaThemeTopBanners == event.type) {
				loadBanners();
			}
		}
	}

	/**
	 * Applies one API response. The sort methods are replaced only when the response has a
	 * non-empty list, so an empty list keeps the previous methods.
	 */
	public void applyBrandsAndProducts(OveaseaBrandsAndProductsModel apiData) {
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = apiData.mTitle;
			if (mActionBar != null) {
				mActionBar.setTitle(mTitle);
			}
		}
		if (apiData.mSortMethods != null && apiData.mSortMethods.size() > 0) {
			mSortMethods.clear();
			mSortMethods.addAll(apiData.mSortMethods);
		}

		if (apiData != null && apiData.mSubCats != null) {
			// Categories are replaced only while just the placeholder is present and the response
			// has more than one subcategory, so later responses leave the tabs unchanged.
			if (categorise.size() == 1 && apiData.mSubCats.size() > 1) {

				if (apiData.mIsStandard == 1) {
					mBrandsGrid.setBackgroundColor(getResources().getColor(
							R.color.translucent));
				} else {
					mBrandsGrid.setBackgroundColor(getResources().getColor(
							R.color.bg_base));
				}
				if (apiData.mSubCats.size() == 1) {
					tab_container_layout.setVisibility(View.GONE);
				} else {
					tab_container_layout.setVisibility(View.VISIBLE);
				}
				categorise.clear();
				categorise.addAll(apiData.mSubCats);

				mTabs.notifyDataSetChanged();
				mPagerAdapter.c();
				// Recomputes the pager height once the tab bar is visible, also subtracting 40dp
				// for tabs and 2px. With the numbers used in onCreate at density 3, that is 1689 -
				// 120 - 2 = 1567px.
				headerLine2.post(new Runnable() {
					public void run() {
						Rect frame = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(
								frame);
						int height2 = frame.top;
						int height = getResources().getDisplayMetrics().heightPixels;
						mViewPager
								.setLayoutParams(new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										height
												- mActionBar.getHeight()
												- height2
												- DisplayUtils
														.dip2px(
																OverseaThemeActivity.this,
																40) - 2));
					}
				});
			}

		}
		if (apiData != null && apiData.mOverseaCategoryAds != null) {
			// Padding tops the list up to a multiple of 4 for the four-column grid. For example, 6
			// incoming ads give mod 2, so 2 empty Ads are appended and the list holds 8.
			if (apiData.mOverseaCategoryAds.size() != ads.size()) {
				ads.clear();
				ads.addAll(apiData.mOverseaCategoryAds);
				int mod = apiData.mOverseaCategoryAds.size() % 4;
				if (mod > 0) {
					for (int i = 0; i < 4 - mod; i++) {
						Ads ads2 = new Ads();
						ads.add(ads2);
					}
				}
				// Standard layouts use the paged band; any other layout uses the 4-column grid,
				// which shares the same ads list and only needs a refresh.
				if (apiData.mIsStandard == 1) {
					setupBandPager(true);
				} else { // mBrandAdapter.ads 的内容都是通过指针指回去的，不用再声明，只需要再次通知即可
					mBrandsGrid.setVisibility(View.VISIBLE);
					mBrandsGrid.setNumColumns(4);
					mBrandAdapter.setStandard(apiData.mIsStandard);
					mBrandAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 重新配置bandPager
	 */
	private void setupBandPager(boolean show) {
		// With show false the adapter is only attached. With show true the adapter is attached if
		// the pager has none, otherwise the container is shown and fragments are built from ads.
		if (!show) {
			pgAd.setAdapter(mBdPagerAdapter);
		} else {
			if (pgAd.getAdapter() == null) {
				pgAd.setAdapter(mBdPagerAdapter);
			} else {
				bandContainer.setVisibility(View.VISIBLE);
				mBdPagerAdapter.addFragmentForAds(ads);
			}
		}
		mIndicator.setViewPager(pgAd);
		mIndicator.setRadius(DisplayUtils.dip2px(OverseaThemeActivity.this, 4));
		mIndicator.setFillColor(getResources().getColor(
				R.color.overseas_text));
		mIndicator.setPageColor(getResources()
				.getColor(R.color.alpha_pressed));
		mIndicator.setStrokeColor(getResources().getColor(
				R.color.alpha_pressed));
		mIndicator.setStrokeWidth(0);
		// 每页 8 个品牌
		final int pageCount = (int) (Math.ceil(ads.size() * 1.0f / 8));
		if (pageCount > 1) {
			mIndicator.setVisibility(View.VISIBLE);
			mIndicator.setCircleCount(pageCount);
		} else {
			mIndicator.setVisibility(View.INVISIBLE);
		}
		// After layout, the band height is half the screen width plus 48dp with an indicator or
		// 40dp without. With a 1080px width at density 3, that is 540 + 144 = 684px.
		if (show) {
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					int height = DisplayUtils.getScreenWidth((Context) OverseaThemeActivity.this);
					FrameLayout.LayoutParams params;
					height = height / 2;
					if (pageCount > 1) {
						params = new FrameLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								height
										+ DisplayUtils
												.dip2px(OverseaThemeActivity.this,
														48));
					} else {
						params = new FrameLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								height
										+ DisplayUtils
												.dip2px(OverseaThemeActivity.this,
														40));
					}
					pgAd.setLayoutParams(params);
				}
			});
		}
	}

	protected PagerSlidingTabStrip mTabs;
	ViewPager mViewPager;
	private OverseaPagerAdapter mPagerAdapter;

	/**
	 * Backs the tab titles and pages. It starts with the placeholder category added in onCreate
	 * and is refilled in place by applyBrandsAndProducts.
	 */
	List<CategoryModel> categorise = new ArrayList<CategoryModel>();

	/**
	 * Records the selected page, sets whether it is the first one, and hides the back-to-top
	 * button on each switch.
	 */
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mIsFirstPage = position == 0;
			mCurrentPager = position;
			hideBackTop();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
