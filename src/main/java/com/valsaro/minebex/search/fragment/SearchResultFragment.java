/*
 * Runs the search result page: a pull-to-refresh list that loads more items as it is scrolled,
 * with a sticky sort and filter bar, a header view and a right-hand filter drawer. onCreate copies
 * the launch arguments into a SearchController (mRepository), which builds and sends the requests
 * and reports back through the SearchCallback methods at the end of the class. User actions (sort
 * tabs, header buttons, filter drawer, SearchRange events from EventBus) change fields on that
 * controller and then call refresh, so the controller is the single shared state between the
 * views, the adapter and the tracking code. The fragment reaches into SearchResultActivity for its
 * content view, buttons and drawer, so it only works when hosted by that activity. Top bar hiding
 * and showing is done by translating the activity's content view.
 */
package com.valsaro.minebex.search.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.CollectionHelper;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.search.logic.FilterPanel;
import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.logic.SearchHistoryStore;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.logic.SearchTracker;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.adapter.SearchListTracker;
import com.valsaro.minebex.search.adapter.SearchResultAdapter2;
import com.valsaro.minebex.search.model.BabyInfo;
import com.valsaro.minebex.search.model.FilterItem;
import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.model.Maisha;
import com.valsaro.minebex.search.model.PropValue;
import com.valsaro.minebex.search.model.SearchBannerBrandAds;
import com.valsaro.minebex.search.model.SearchCommonWord;
import com.valsaro.minebex.search.model.SearchItemList;
import com.valsaro.minebex.search.model.SearchRange;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.search.request.GetSearchCouponListRequest;
import com.valsaro.minebex.search.view.BrandFilterView;
import com.valsaro.minebex.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.search.view.SearchResultHeaderView;
import com.valsaro.minebex.search.view.SortHeaderView;
import com.valsaro.minebex.search.view.adapter.FilterAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ParseUtils;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.search.logic.CollectionHelper.CollectionListener;
import com.valsaro.minebex.search.logic.SearchController.SearchCallback;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback roles: extra list touches drive the top bar, CollectionListener
 * receives favourite add and remove results, and SearchCallback receives refresh, load-more and
 * coupon results from mRepository.
 */
@PageTrack(name = "搜索结果页", isTracked = true, autoRecord = true)
public class SearchResultFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener,
		CollectionListener, SearchCallback {

	/**
	 * Top bar and sort panel heights in dp; hideTopBar moves the content up by 44 dp alone or by
	 * 44 + 39 = 83 dp, plus 1 px.
	 */
	private static final float TOP_BAR_HEIGHT = 44;
	private static final float SORT_PANEL_HEIGHT = 39;
	// 分割线高1dp
	private static final int DIVIDER_LINE_HEIGHT = 1;
	private static final int HAVE_SEARCH_RECOMMEND_DATA = 0;
	private static final int NO_SEARCH_RECOMMEND_DATA = 1;

	/**
	 * Cleared in onScroll while the header banner is visible and the list is at its first row;
	 * onHideTopBar then refuses to hide unless the result is a recommendation.
	 */
	private boolean mCanHideTopbar = true;

	/**
	 * Built in onCreate and closed in onDestroy.
	 */
	private AutumnManager mAtmnEngine;
	/**
	 * Public and handed to the adapter in generateAdapter, so the list cells read items and
	 * settings from this same controller.
	 */
	public SearchController mRepository;
	private CollectionHelper mCollectionHelper;

	protected AutoLoadMoreListView mPullRefreshListView;
	protected AutoLoadMoreListView.LoadMoreListView mListView;
	private int mLastClickLl = R.id.ll_sort_panel;

	private LinearLayout mLlSortContainer;
	/**
	 * Stays true until the first non-empty, non-recommendation refresh, which installs the list
	 * style switch and the 84 dp margin only once.
	 */
	private boolean mIsFirst = true;

	private String mSearchId = SOURCE_PAGE_DEFAULT;

	/**
	 * Set by the drawer's Done button just before closing the drawer; onDrawerClosed reads it to
	 * choose between refreshing and restoring the old selection, then clears it.
	 */
	private boolean mIsFilterDone = false;

	protected SearchResultAdapter2 mBrandAdapter;
	/**
	 * Added as the list's first header; holds the banner, baby info and the in-list copy of the
	 * sort tabs.
	 */
	private SearchResultHeaderView mHeaderView;
	/**
	 * Owns two views of the same tab bar: firstView is pinned above the list in mLlSortContainer,
	 * secondView scrolls inside the header; onScroll decides which one the user sees.
	 */
	private FilterPanel mSearchResultSortProxy;

	protected EmptyView mEmptyView;// 空view

	/**
	 * Translated up and down by showTopBar and hideTopBar, and given negative bottom margins on
	 * refresh success so the list fills the space the moved bars free.
	 */
	private View mMainView;// 外部传入的mainview
	private ImageView mFootprint;
	private BackToTopButton mBackTop;
	private TextView mTvNoneResultTip;
	private TextView mTvEndFooter; // 底线
	private TextView mTvRecommendTip;

	/**
	 * Last brand banner track data seen in onBannerAction; reported as an exposure in onPause.
	 */
	public String mItemTrackData;
	/**
	 * Holds the latest non-empty page track data from a refresh or load-more page.
	 */
	public String mPageTrackData;

	private static final String SOURCE_PAGE_DEFAULT = "default";
	private static final String SOURCE_PAGE_C2C = "c2c";

	private ViewGroup mNoneFlilterContainer;
	private LinearLayout mLlNoneResultContainer;
	private SearchCommonLableLayout mLableLayout;

	private boolean mIsFromCategory = false;
	private int mColorMainRed;
	private int mColorMainBlack;

	/**
	 * Only read in onScroll: with "2" the first visible row index is doubled to estimate the item
	 * position for the bubble.
	 */
	private String mLineCount = "2";
	private String mSwitchType = "3";

	/**
	 * 买啥气泡
	 * */
	private int[] mDeepRange;
	private View.OnClickListener mBubbleClickListener;
	/**
	 * Passed to showBuyBubble and set once it reports the bubble was shown, so the exposure is
	 * tracked at most once per fragment.
	 */
	private boolean mHasBubbleShowed = false;

	/**
	 * 筛选器
	 */
	private LinearLayout mLlFilterContainer;
	private Button mBtnFilterReset, mBtnFilterDone;
	private EditText mEtFilterPriceMin, mEtFilterPriceMax;
	/**
	 * Only tracks value clicks; shared by every BrandFilterView built in refreshFilterDrawer.
	 */
	private FilterAdapter.OnFilterSelectListener mValueClickListener;
	/**
	 * Taken from the activity layout, not the fragment view; locked in OnRefreshStart and unlocked
	 * only after a full result in OnRefreshSuccess.
	 */
	private DrawerLayout mDrawerLayout;


	/**
	 * Price texts copied when the drawer opens and written back when it closes without Done.
	 */
	private String mBackupPriceMin, mBackupPriceMax;
	/**
	 * Compared with "quan_er_edit" in setSearchRecommend and OnRefreshSuccess to cut those methods
	 * short.
	 */
	private String mSourcePage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller receives this fragment as its SearchCallback, so every result comes back
		// to the On* methods below.
		mRepository = new SearchController(this);

		Bundle bundle = getArguments();
		// 从分类页进入
		PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
		// The previous page's router decides the category flag; any of the four category routes
		// counts as coming from a category page.
		if (pageInfo != null && (TextUtils.equals(pageInfo.router, "bb/search/main_category")
				|| TextUtils.equals(pageInfo.router, "main_category")
				|| TextUtils.equals(pageInfo.router, "bb/search/oversea_category")
				|| TextUtils.equals(pageInfo.router, "bb/search/pintuan_category"))) {
			mRepository.fromCategory = true;
		}
		mRepository.keyword = bundle.getString("key_word");
		if (mRepository.keyword == null) {
			mRepository.keyword = "";
		}
		mRepository.extraKeyword = bundle.getString("mOption");
		// "limit_channels" wins; "flag" is only read when it is missing or empty.
		mRepository.sourceFilter = bundle.getString("limit_channels");
		if (TextUtils.isEmpty(mRepository.sourceFilter)) {
			mRepository.sourceFilter = bundle.getString("flag");
		}
		mRepository.bizSource = bundle.getString("source");
		// A missing or empty "source" means a home-origin search: bizSource becomes "home" and
		// homeFlag is set.
		if (TextUtils.isEmpty(mRepository.bizSource)) {
			mRepository.bizSource = "home";
			mRepository.homeFlag = true;
		}
		mRepository.extraCategory = bundle.getString("target");
		mRepository.cidParam = bundle.getString("channel_type");
		mRepository.catName = bundle.getString("title");
		if (mRepository.catName == null) {
			mRepository.catName = "";
		}
		mRepository.categoryTag = bundle.getString("source_page");
		if (mRepository.categoryTag == null) {
			mRepository.categoryTag = SOURCE_PAGE_DEFAULT;
		}
		mRepository.searchUrl = bundle.getString("brand_ids");
		// An int array under "bids" is preferred; otherwise the ids are parsed from the
		// "brand_ids" string.
		mRepository.extraCids = bundle.getIntArray("bids");
		if (mRepository.extraCids == null) {
			mRepository.extraCids = SearchController.parseIntArray(mRepository.searchUrl);
		}
		mRepository.catId = bundle.getString("cat");
		if (mRepository.catId == null) {
			mRepository.catId = "";
		}
		// Category ids are taken from the first source that gives a non-null result: int array
		// "cids", then a string "cids", then the "cat" value, which is already "" when absent.
		mRepository.defaultCids = bundle.getIntArray("cids");
		if (mRepository.defaultCids == null) {
			mRepository.defaultCids = SearchController.parseIntArray(bundle.getString("cids"));
		}
		if (mRepository.defaultCids == null) {
			mRepository.defaultCids = SearchController.parseIntArray(mRepository.catId);
		}
		mRepository.sortParam = bundle.getString("iids");
		mRepository.extraParam = bundle.getString("header_tip_text");
		mRepository.extraValue = bundle.getString("header_tip_img");
		//店铺的额外参数
		mRepository.shopParam = bundle.getString("extra_data");

		// Created after the controller is filled; the collection helper also gets this fragment as
		// its listener for the favourite callbacks.
		mAtmnEngine = new AutumnManager.Builder().build(getActivity());
		mCollectionHelper = new CollectionHelper(this);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params come only from the layout itself.
        mFragmentView = inflater.inflate(R.layout.search_activity_result, null);
        // The check keeps a re-created view from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
        // initView must run first: it builds the list, header and drawer wiring that the refresh
        // callbacks use.
        initView();
        initColor();
        return mFragmentView;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load is a non-filter refresh, so OnRefreshStart shows the fetching placeholder
		// rather than the loading dialog.
		mRepository.refresh(false);
		// When the pull indicator is already spinning, the full-screen placeholder is not shown on
		// top of it.
		if (!mPullRefreshListView.isRefreshing()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.resetAsFetching();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the baby profile page returns OK, the cached babies and selection are dropped and
		// the change dialog is reset to its first entry before a filter refresh reloads them.
		if (requestCode == REQUEST_CODE_BABY_PROFILE_ACTIVITY && resultCode == Activity.RESULT_OK) {
			mRepository.babyInfos.clear();
			mRepository.selectedBaby = null;
			mHeaderView.babyChangeDialog.adapter.selectedPosition = 0;
			mRepository.refresh(true);
		}
	}

	private void initColor() {
		mColorMainRed = ContextCompat.getColor(getContext(), R.color.search_main_color);
		mColorMainBlack = ContextCompat.getColor(getContext(), R.color.search_main_black);
	}

	private SearchListTracker mShowListener;

	@Override
	public List<PageListener> getPageListener() {
		// Creates the exposure tracker for the list and shares the controller's trackParams map
		// with it, so values put there later (such as bbzl_title) reach its events.
		List<PageListener> l = new ArrayList<>();
		mShowListener = new SearchListTracker(mPullRefreshListView);
		l.add(mShowListener);
		mShowListener.extraParams = mRepository.trackParams;

		// A refresh that succeeded before this tracker existed left its id recording in
		// mRecordDelay; it runs here once and is cleared.
		if (mRecordDelay != null) {
			mRecordDelay.run();
			mRecordDelay = null;
		}
		return l;
	}

	/**
	 * Called by EventBus on the main thread for each posted SearchRange; the value r.start is
	 * stored under key r.text in selectedProps, which overwrites any earlier value for that key,
	 * then a filter refresh runs.
	 */
	public void onEventMainThread(SearchRange r) {
		// The cast assumes the host is a BaseActivity; while it is paused the event is dropped, so
		// the selection is not applied later either.
		if (((BaseActivity) getActivity()).isPause) {
			return; // 界面不可见，不刷新列表
		}
		mRepository.selectedProps.put(r.text, r.start);
		mRepository.refresh(true);

		Map<String, Object> params = mRepository.buildTrackParams();
		params.put("position", r.end);
		params.put("prop_key", r.label);
		params.put("prop_value", r.hint);
		params.put("class1", mRepository.propertyCid);
		SearchTracker.track("event_click", "搜索结果页_导航栏_属性值_点击", params);
	}

	private void initView() {
		// These views belong to SearchResultActivity, so the cast fails under any other host.
		mMainView = ((SearchResultActivity) getActivity()).searchContentView;
    	mBackTop = ((SearchResultActivity)getActivity()).backToTopButton;
    	mFootprint = ((SearchResultActivity)getActivity()).footprintButton;

		// Run before the list setup: it creates mDrawerLayout and mValueClickListener, which the
		// sort listener and refreshFilterDrawer use.
		initFilterDrawer();
		initBuyBubble();

    	mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);

    	// Footprints need a session; without one a toast is shown and the login page opened
    	// instead.
    	mFootprint.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View view) {
    			if (UserSessionManager.hasSession()) {
    				HBRouter.open(getActivity(), "minebex://bb/user/mine_footer");
    			} else {
    				ToastUtils.showShortToastRes(R.string.tips_login_first);
    				HBRouter.open(getActivity(), "minebex://bb/user/login");
    			}
    		}
    	});

    	// 设置list listener
    	mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
    	mListView.setMinDistance(200);
    	// Starting a pull-down while the top bar is hidden brings it back so the refresh indicator
    	// is visible.
    	mPullRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
    		@Override
    		public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, final PullToRefreshBase.State state,
    				PullToRefreshBase.Mode direction) {
    			if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
    				if (!isShow) {
    					onShowTopBar();
					}
    			}
    		}
    	});

		// 排序栏控制
		mLlSortContainer = (LinearLayout) findViewById(R.id.ll_sort_container);
		// Built with the controller's propList and home flag; the same list object is read again
		// when the drawer's Done button saves selections.
		mSearchResultSortProxy = new FilterPanel(getActivity(), mRepository.propList, mRepository.isHomeSource());

		mHeaderView = new SearchResultHeaderView(getActivity());
		mHeaderView.setOnHeaderClickListener(new SearchResultHeaderView.HeaderListener() {

			@Override
			public void onBabySelected(BabyInfo info) {
				mRepository.selectedBaby = info;
				mRepository.refresh(true);
			}

			@Override
			public void onBabyEdit(String name) {
				Map<String, Object> params = mRepository.buildTrackParams();
				SearchTracker.trackTitleClick(params, name);
				jumpToBabyProfileActivity();
			}

			@Override
			public void onWriteClicked(String name) {
				Map<String, Object> params = mRepository.buildTrackParams();
				SearchTracker.trackTitleClick(params, name);
				jumpToBabyProfileActivity();
			}

			@Override
			public void onHelperToggled(boolean isOpen) {
				// Opening the helper sets babyIndex 0 and closing sets 1; both then run a filter
				// refresh.
				if (isOpen) {
					Map<String, Object> params = mRepository.buildTrackParams();
					SearchTracker.trackTitleClick(params, "打开小助手");
					mRepository.babyIndex = 0;
					mRepository.refresh(true);
				} else {
					Map<String, Object> params = mRepository.buildTrackParams();
					SearchTracker.trackTitleClick(params, "关闭小助手");
					mRepository.babyIndex = 1;
					mRepository.refresh(true);
				}
			}

			@Override
			public void onFooterClicked(String title) {
				Map<String, Object> params = mRepository.buildTrackParams();
				params.put("title", title);
				SearchTracker.track("ad_show", "宝宝资料", params);

				// Written into the shared trackParams so later events built from them carry this
				// title.
				mRepository.trackParams.put("bbzl_title", title);
			}

			@Override
			public void onBabyChangeOpened() {
				Map<String, Object> params = mRepository.buildTrackParams();
				SearchTracker.trackTitleClick(params, "切换");
			}

			@Override
			public void onBannerClicked(final SearchBannerBrandAds data) {
				Map<String, Object> params = mRepository.buildTrackParams();
				int customerId = data.mCustomerId;
				int adId = data.mAdId;
				String adType = data.mAdType;
				String itemTrackData = data.mItemTrackData;
				params.put("customer_id", customerId);
				params.put("ad_id", adId);
				params.put("ad_type", adType);
				if (!TextUtils.isEmpty(itemTrackData)) {
					params.put("item_track_data", itemTrackData);
				}
				SearchTracker.track("event_click", "搜索结果页_品牌banner_点击", params);

				Ads ad = new Ads();
				ad.target = data.mTarget;
				AdRouter.openAd(ad, getActivity());
			}

			@Override
			public void onBannerAction(final SearchBannerBrandAds data) {
				Map<String, Object> params = mRepository.buildTrackParams();
				int customerId = data.mCustomerId;
				int adId = data.mAdId;
				String adType = data.mAdType;
				params.put("customer_id", customerId);
				params.put("ad_id", adId);
				params.put("ad_type", adType);
				SearchTracker.track("list_show", "搜索结果页_品牌banner_曝光", params);

				// Only remembered here; the exposure is sent to the event tracker in onPause.
				mItemTrackData = data.mItemTrackData;

			}

			@Override
			public void onCloseTip() {
				SearchProfileGuideDialogFragment fragment = new SearchProfileGuideDialogFragment();
				fragment.show(getFragmentManager(), "SearchProfileGuideDialogFragment");

				Map<String, Object> params = mRepository.buildTrackParams();
				SearchTracker.track("event_click", "搜索_搜索结果页_完善资料引导_点击", params);
			}

			@Override
			public void onPromotionClicked(String promotionType) {
				// Acts as a toggle: clicking the active promotion type clears extraFilter to "",
				// any other type replaces it.
				if (TextUtils.equals(promotionType, mRepository.extraFilter)) {
					mRepository.extraFilter = "";
				} else {
					mRepository.extraFilter = promotionType;
				}
				mRepository.refresh(true);
			}
		});

		// secondView lives inside the header while firstView sits in the fixed container above the
		// list; both show the same tab state.
		mHeaderView.sortView.setVisibility(View.VISIBLE);
		mHeaderView.sortView.addView(mSearchResultSortProxy.secondView);
		mLlSortContainer.addView(mSearchResultSortProxy.firstView);

		mListView.addHeaderView(mHeaderView);
		// 策略对象特殊参数设定
		mSearchResultSortProxy.setSortHeaderListener(new SortHeaderView.SortHeaderListener() {
			@Override
			public void onComprehensiveSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("hot");
				// 综合
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onPriceDescSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("price_desc");
				SearchTracker
						.trackTabClick(mRepository.buildTrackParams(),
								mRepository.getWelfareIds(),
								mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onPriceAscSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("price_asc");
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onSellVolumeSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("sale_num");
				SearchTracker
						.trackTabClick(mRepository.buildTrackParams(),
								mRepository.getWelfareIds(),
								mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onNewSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("new_goods_sort");
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onStoreSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.GONE);
				}
				mRepository.setOrder("shop");
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				mRepository.refresh(true);
			}

			@Override
			public void onFilterSelected() {
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				// The filter tab does not refresh; it opens the drawer, and the refresh happens
				// when the drawer closes after Done.
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}

			@Override
			public boolean onFilterBarItemClick(int pos, String propName) {
				Map<String, Object> params = mRepository.buildTrackParams();
				int cid = mRepository.propertyCid;
				params.put("position", pos);
				params.put("prop_key", propName);
				params.put("class1", cid);
				SearchTracker.track("event_click", "搜索结果页_导航栏_属性名_点击", params);
				// 列表请求进行中
				SearchController controller = mRepository;
				return controller.itemRequest != null && !controller.itemRequest.isFinish();
			}

			@Override
			public void onCreditSelected() {
				if (getActivity() instanceof SearchResultActivity) {
					((SearchResultActivity) getActivity()).setSwitchVisibility(View.VISIBLE);
				}
				mRepository.setOrder("credit_sort");
				SearchTracker.trackTabClick(mRepository.buildTrackParams(),
						mRepository.getWelfareIds(),
						mRepository.getCateIds());
				mRepository.refresh(true);
			}
		});

		// Only pull-down is enabled; a pull runs a non-filter refresh, so the pull indicator
		// replaces the loading dialog.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mRepository.refresh(false);
			}
		});
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				SearchController controller = mRepository;
				if (controller.isRecommendType()) {
					return;
				}
				// 总行数是firstVisibleItem的2倍，约可以不减headerview
				int currentPosition = TextUtils.equals(mLineCount, "2") ? firstVisibleItem * 2 : firstVisibleItem;
				//买啥气泡显示
				if (SearchPopupHelper.showBuyBubble(getActivity(), currentPosition, mDeepRange, mHasBubbleShowed, mBubbleClickListener)) {
					mHasBubbleShowed = true;
					if (mDeepRange != null && mDeepRange.length > 1) {
						Map<String, Object> params = mRepository.buildTrackParams();
						params.put("deep", mDeepRange[0] + "-" + mDeepRange[1]);
						SearchTracker.track("list_show", "搜索结果页_买啥气泡曝光", params);
					}
				}

				// While the header is still the first row, the pinned tab bar is shown only after
				// the in-header tabs have scrolled above the list top. Example: tabs parent top
				// 120 gives a limit of -120; a first child top of -130 is below it, so firstView
				// becomes visible. Past the first row it is always shown.
				if (firstVisibleItem == 0 && mSearchResultSortProxy.secondView != null && mSearchResultSortProxy.secondView.getParent() != null) {
					View secondTabs = (View) mSearchResultSortProxy.secondView.getParent();
					int secondTabsLocoutY = -secondTabs.getTop();

					int itemTop = mListView.getChildAt(0) != null ? mListView.getChildAt(0).getTop() : 0;

					if (itemTop < secondTabsLocoutY) {
						mSearchResultSortProxy.firstView.setVisibility(View.VISIBLE);
					} else {
						mSearchResultSortProxy.firstView.setVisibility(View.GONE);
					}
				} else if (firstVisibleItem > 0) {
					mSearchResultSortProxy.firstView.setVisibility(View.VISIBLE);
				}

				// Keeps the top bar from being hidden by drags while the banner at the top of the
				// list is on screen.
				boolean headerContainerVisible = (mHeaderView.bannerContainer.getVisibility() == View.VISIBLE);
				if (headerContainerVisible && firstVisibleItem == 0) {
					mCanHideTopbar = false;
				} else {
					mCanHideTopbar = true;
				}
			}
		});
		//设置带动画的返回首页
		BackToTopButton.BackTopListener btl = new BackToTopButton.BackTopListener() {
			@Override
			public void onBackTop() {
				showTopBar();
			}
		};
		mBackTop.backTopListener = btl;
		mBackTop.attachToList(mPullRefreshListView, 7);

		//设置最右下角的足迹跟动画
		mUpAnim=ObjectAnimator.ofFloat(mFootprint,"translationY",-AppUtils3.dpToPx(50));
		mUpAnim.setInterpolator(new DecelerateInterpolator(0.8f));
		mUpAnim.setDuration(300);
		mDownAnim=ObjectAnimator.ofFloat(mFootprint,"translationY",0);
		mDownAnim.setInterpolator(new DecelerateInterpolator(0.8f));
		mDownAnim.setDuration(300);
		mBackTop.setOnShowListener(new BackToTopButton.ShowListener() {
			@Override
			public void onShow() {
				try {
					mUpAnim.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onHide() {
				try {
					mDownAnim.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// List drags call onShowTopBar and onHideTopBar on this fragment.
		mListView.setOnExtraTouchListener(this);

		mEmptyView = (EmptyView) findViewById(R.id.ev_empty);

		mBrandAdapter = generateAdapter();

		// 底线
		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.search_recommend_footer, null);
		mTvEndFooter = ((TextView) footer.findViewById(R.id.tv_footer));
		mListView.addFooterView(footer);

		mListView.setAdapter(mBrandAdapter);
		mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

			@Override
			public void onLoadMore() {
				// Tells the controller's listener (this fragment, whose OnLoadMoreStart is empty)
				// and sends the next page only when no list request is in flight. Example:
				// pageIndex 1 requests page 2 with loadMoreCallback, which leads to
				// OnLoadMoreSuccess or OnLoadMoreError.
				SearchController controller = mRepository;
				controller.listener.OnLoadMoreStart();
				if (controller.itemRequest == null || controller.itemRequest.isFinish()) {
					controller.itemRequest = controller.buildRequest(controller.pageIndex + 1);
					controller.itemRequest.setRequestListener(controller.loadMoreCallback);
					RequestSender.send(controller.itemRequest);
				}
			}

			@Override
			public boolean canLoadMore() {
				return mRepository.hasMore;
			}
		});
	}

	/**
	 * 初始化气泡
	 */
	private void initBuyBubble() {
		// The bubble flags are static on SearchPopupHelper, so each new result page resets them.
		SearchPopupHelper.isBubbleShowing = false;
		SearchPopupHelper.isBubbleHiding = false;
		mDeepRange = SearchPopupHelper.getDeepRange();
		mBubbleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDeepRange != null && mDeepRange.length > 1) {
					Map<String, Object> params = mRepository.buildTrackParams();
					params.put("deep", mDeepRange[0] + "-" + mDeepRange[1]);
					SearchTracker.track("event_click", "搜索结果页_买啥气泡点击", params);
				}

				// The category name wins when present; otherwise the search keyword is URI-encoded
				// into the web page address.
				String issueKeyword = TextUtils.isEmpty(mRepository.catName) ? mRepository.keyword : mRepository.catName;
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://m.shop.example/n/buy/issue_first.html?source=search&keyword=" + Uri.encode(issueKeyword));
				bundle.putString("title", "发布想买");
				HBRouter.open(getActivity(), "minebex://bb/base/webview", bundle);
			}
		};
	}

	/**
	 * 初始化侧滑筛选
	 */
	private void initFilterDrawer() {
		// All drawer views come from the activity layout, since the drawer wraps the fragment
		// content.
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		mLlFilterContainer = (LinearLayout) getActivity().findViewById(R.id.ll_filter_container);
		mEtFilterPriceMin = (EditText) getActivity().findViewById(R.id.et_price_min);
		mEtFilterPriceMax = (EditText) getActivity().findViewById(R.id.et_price_max);
		mBtnFilterReset = (Button) getActivity().findViewById(R.id.brand_filter_btn_reset);
		// Reset only changes the drawer's views: prices are emptied and each non-empty filter view
		// gets its first entry selected and the rest cleared; the adapter is left alone when the
		// first entry is already selected. The controller is unchanged until Done.
		mBtnFilterReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mEtFilterPriceMin.setText("");
				mEtFilterPriceMax.setText("");

				for (int i = 0; i < mLlFilterContainer.getChildCount(); i++) {
					View child = mLlFilterContainer.getChildAt(i);
					if (child instanceof BrandFilterView) {
						BrandFilterView brandChild = (BrandFilterView) child;
						if (brandChild.items == null || brandChild.items.isEmpty()) {
							continue;
						}
						FilterAdapter adapter = brandChild.adapter;
						if (!((FilterItem)adapter.mFilters.get(0)).getSelected()){
							((FilterItem)adapter.mFilters.get(0)).setSelected(true);
							for (int j = 1; j < adapter.mFilters.size(); j++) {
								((FilterItem)adapter.mFilters.get(j)).setSelected(false);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		mBtnFilterDone = (Button) getActivity().findViewById(R.id.brand_filter_btn_done);
		mBtnFilterDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The flag must be set before closeDrawer so onDrawerClosed refreshes instead of
				// restoring the backup.
				mIsFilterDone = true;
				showLoadingDialog();
				mDrawerLayout.closeDrawer(Gravity.RIGHT);

				// 保存属性筛选的选中状态
				SearchController controller = mRepository;
				// selectedProps is rebuilt from the drawer: for each property the first selected
				// value is stored as pid to vid and also copied into the property's selected id
				// and name.
				if (!controller.propList.isEmpty()) {
					controller.selectedProps.clear();
					for (FilterProp prop : controller.propList) {
						if (prop.mPropValueList != null && !prop.mPropValueList.isEmpty()) {
							for (PropValue value : prop.mPropValueList) {
								if (value.getSelected()) {
									controller.selectedProps.put(prop.mPid, value.mVid);
									prop.mSelectedId = value.mVid;
									prop.mSelectedName = value.mName;
									break;
								}
							}
						}
					}
				}

				// 解析价格区间，最低价大于最高价时互换
				controller.priceMin = ParseUtils.parseLong(mEtFilterPriceMin.getText().toString());
				controller.priceMax = ParseUtils.parseLong(mEtFilterPriceMax.getText().toString());
				if (controller.priceMin > controller.priceMax && controller.priceMax != 0L) {
					long min = controller.priceMin;
					controller.priceMin = controller.priceMax;
					controller.priceMax = min;
					mEtFilterPriceMin.setText(String.valueOf(controller.priceMin));
					mEtFilterPriceMax.setText(String.valueOf(controller.priceMax));
				}

				Map<String, Object> params = mRepository.buildTrackParams();
				List<Integer> wids = mRepository.getWelfareIds();
				List<Integer> cids = mRepository.getCateIds();

				// Id lists are sent only when non-empty and their first id is not 0.
				if (wids != null && !wids.isEmpty() && wids.get(0) != 0) {
					params.put("wids", GsonUtils.toJson3(wids));
				}
				if (cids != null && !cids.isEmpty() && cids.get(0) != 0) {
					params.put("cids", GsonUtils.toJson3(cids));
				}
				SearchTracker.track("event_click", "搜索结果页_商品list_点击", params);
			}
		});

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// 禁止SwipeActivity滑动
				if (getActivity() == null) {
					return;
				}
				// Swipe-back of the activity is disabled while any part of the drawer is open, so
				// the two gestures do not compete.
				if (slideOffset > 0) {
					((SearchResultActivity)getActivity()).setSwipeBackEnable(false);
				} else {
					((SearchResultActivity)getActivity()).setSwipeBackEnable(true);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Snapshots each non-empty filter view's selection into checkedStates, index by
				// index, and the price texts, so a close without Done can restore them.
				for (int i = 0; i < mLlFilterContainer.getChildCount(); i++) {
					View child = mLlFilterContainer.getChildAt(i);
					if (child instanceof BrandFilterView) {
						BrandFilterView brandChild = (BrandFilterView) child;
						if (brandChild.items == null || brandChild.items.isEmpty()) {
							continue;
						}
						brandChild.checkedStates.clear();
						for (Object filterItem : brandChild.items) {
							brandChild.checkedStates.add(((FilterItem) filterItem).getSelected());
						}
					}
				}
				mBackupPriceMin = mEtFilterPriceMin.getText().toString();
				mBackupPriceMax = mEtFilterPriceMax.getText().toString();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Closing without Done restores the snapshot and prices; closing after Done runs a
				// filter refresh with the values saved by the Done button.
				if (!mIsFilterDone) {
					for (int i = 0; i < mLlFilterContainer.getChildCount(); i++) {
						View child = mLlFilterContainer.getChildAt(i);
						if (child instanceof BrandFilterView) {
							BrandFilterView brandChild = (BrandFilterView) child;
							if (brandChild.items == null || brandChild.items.isEmpty()) {
								continue;
							}
							if (brandChild.checkedStates == null || brandChild.checkedStates.isEmpty()) {
								continue;
							}
							int size = brandChild.items.size();
							for (int j = 0; j < size; j++) {
								((FilterItem) brandChild.items.get(j)).setSelected((Boolean) brandChild.checkedStates.get(j));
							}
							brandChild.adapter.notifyDataSetChanged();
						}
					}
					mEtFilterPriceMin.setText(mBackupPriceMin);
					mEtFilterPriceMax.setText(mBackupPriceMax);
				} else {
					mRepository.refresh(true);
				}
				mIsFilterDone = false;
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// Hides the keyboard whenever the drawer settles, open or closed.
				if (newState == DrawerLayout.STATE_IDLE) { // 隐藏键盘
					hideKeyboard();
				}
			}
		});
		mEtFilterPriceMin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// The Done key hides the keyboard and drops focus, and consumes the action; any
				// other action is left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏键盘
					hideKeyboard();
					mEtFilterPriceMin.clearFocus();
					return true;
				}
				return false;
			}
		});
		mEtFilterPriceMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏键盘
					hideKeyboard();
					mEtFilterPriceMax.clearFocus();
					return true;
				}
				return false;
			}
		});

		mValueClickListener = new FilterAdapter.OnFilterSelectListener() {
			@Override
			public void onFilterSelected(int index, String propName, String propValue) {
				Map<String, Object> params = mRepository.buildTrackParams();
				params.put("position", index);
				params.put("prop_key", propName);
				params.put("prop_value", propValue);
				SearchTracker.track("event_click", "搜索结果页_筛选_属性值_点击", params);

			}
		};
	}

	/**
	 * Rebuilds the drawer from the controller after each result: old filter views are removed,
	 * then type, category and property sections are added again.
	 */
	private void refreshFilterDrawer() {

		if (mLlFilterContainer.getChildCount() > 1) {
			// 移除上次添加的筛选项，避免重复
			for (int i = mLlFilterContainer.getChildCount(); i >= 0; i--) {
				View child = mLlFilterContainer.getChildAt(i);
				if (child instanceof BrandFilterView) {
					mLlFilterContainer.removeViewAt(i);
				}
			}
		}
		// Prices are only written when positive, so a 0 bound leaves the field as it was.
		if (mRepository.priceMin > 0) {
			mEtFilterPriceMin.setText(String.valueOf(mRepository.priceMin));
		}
		if (mRepository.priceMax > 0) {
			mEtFilterPriceMax.setText(String.valueOf(mRepository.priceMax));
		}
		if (mRepository.welfareList != null && !mRepository.welfareList.isEmpty()) {
			// The type section is inserted at index 0, above everything else; category and
			// property sections are appended in order.
			BrandFilterView welfareFilter = new BrandFilterView(getActivity());
			welfareFilter.setValueClickListener(mValueClickListener);
			welfareFilter.setFilterData("类型", mRepository.welfareList, false);
			mLlFilterContainer.addView(welfareFilter, 0);
		}
		if (mRepository.cateList != null && !mRepository.cateList.isEmpty()) {
			BrandFilterView cateFilter = new BrandFilterView(getActivity());
			cateFilter.setValueClickListener(mValueClickListener);
			cateFilter.setFilterData("分类", mRepository.cateList, false);
			mLlFilterContainer.addView(cateFilter);
		}
		if (mRepository.propList != null && !mRepository.propList.isEmpty()) {
			for (FilterProp item : mRepository.propList) {
				// Properties with no values get no section.
				if (item.mPropValueList == null || item.mPropValueList.isEmpty()) {
					continue;
				}
				BrandFilterView brandFilter = new BrandFilterView(getActivity());
				brandFilter.setValueClickListener(mValueClickListener);
				brandFilter.setFilterData(item.mName, item.mPropValueList, false);
				mLlFilterContainer.addView(brandFilter);
			}
		}
	}

	/**
	 * Sets the switch icon from listShowType ("2" shows the one-item icon) and installs its click
	 * handler; run only on the first full result.
	 */
	private void refreshSwitch(SearchItemList data) {
		if (getActivity() instanceof SearchResultActivity) {
			SearchResultActivity activity = (SearchResultActivity) getActivity();
			if (activity.switchButton != null) {
				boolean isOne = TextUtils.equals(mRepository.listShowType, "2");
				int switchType = isOne ? R.drawable.search_ic_switch_one_item : R.drawable.search_ic_switch_two_item;
				activity.switchButton.setImageResource(switchType);
				activity.switchButton.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Toggles listShowType between "1" and "2", tracks 1 or 0, rescales the
						// exposure tracker and redraws the list.
						String listShowType = mRepository.listShowType;
						int mFixPosition = mListView.getFirstVisiblePosition();
						if (TextUtils.equals(listShowType, "2")) {
							SearchTracker.trackDisplayStyleClick(mRepository.buildTrackParams(), 1);
							mRepository.listShowType = "1";
							((ImageView)v).setImageResource(R.drawable.search_ic_switch_two_item);
						} else {
							SearchTracker.trackDisplayStyleClick(mRepository.buildTrackParams(), 0);
							mRepository.listShowType = "2";
							((ImageView)v).setImageResource(R.drawable.search_ic_switch_one_item);
						}
						mShowListener.scaleByType(mRepository.listShowType);

						mBrandAdapter.notifyDataSetChanged();

						// Keeps the same content in view after the row count changes; header rows
						// are kept as is. Example with 2 headers and first visible row 10:
						// switching to "2" gives (10 - 2) / 2 + 2 = 6, switching to "1" gives (10
						// - 2) * 2 + 2 = 18; the old top offset of child 0 is reused.
						int position = 0;
						if (TextUtils.equals(mRepository.listShowType, "2")) {
							position = mFixPosition;
							if (position >= mListView.getHeaderViewsCount()) {
								position = (position - mListView.getHeaderViewsCount()) / 2 + mListView.getHeaderViewsCount();
							}
							int top = mListView.getChildAt(0).getTop();
							mListView.setSelectionFromTop(position, top);
						} else {
							position = mFixPosition;
							if (position >= mListView.getHeaderViewsCount()) {
								position = (position - mListView.getHeaderViewsCount()) * 2 + mListView.getHeaderViewsCount();
							}
							int top = mListView.getChildAt(0).getTop();
							mListView.setSelectionFromTop(position, top);
						}
					}
				});
			}
		}
	}


	private void showSimilarGuide(SearchItemList data) {
        if (mRepository.isRecommendType() || mRepository.items.isEmpty()) {
            return;
        }
        if (!SearchPopupHelper.isPopupEnabled()) {
            return;
        }
        if (TextUtils.equals(mRepository.listShowType, "1")) {
            SearchPopupHelper.showFindSimilarGuide1(getActivity(), mListView);
        } else {
            SearchPopupHelper.showFindSimilarGuide2(getActivity(), mListView);
        }
    }

	/**
	 * Both inner adapters and the search helper get the same controller, so they read the items
	 * the callbacks update; subclasses can override to supply another adapter.
	 */
	protected SearchResultAdapter2 generateAdapter() {
		SearchResultAdapter2 adapter = new SearchResultAdapter2(getActivity());
		adapter.topAdapter.controller = mRepository;
		adapter.bottomAdapter.controller = mRepository;
		adapter.searchHelper = mRepository;
		return adapter;
	}

	/**
	 * Builds the no-result header with recommendations and adds it to the list; a new header is
	 * inflated on every call, and pull-to-refresh is turned off while it is shown.
	 */
	protected void setSearchRecommend(SearchItemList items) {
    	mNoneFlilterContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(
    			R.layout.search_header_search_none, null);
    	
    	mLlNoneResultContainer = (LinearLayout) mNoneFlilterContainer.findViewById(R.id.ll_none_search_container);
    	mLlNoneResultContainer.setVisibility(View.VISIBLE);
    	mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    	mTvNoneResultTip = (TextView) mNoneFlilterContainer.findViewById(R.id.tv_none_result);
    	mTvNoneResultTip.setText("亲，暂无搜索结果。");
    	mTvNoneResultTip.setVisibility(View.VISIBLE);


		// A list header needs AbsListView layout params, so they are created when missing and set
		// to screen width and wrap content.
		ViewGroup.LayoutParams lp = mNoneFlilterContainer.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(DeviceInfo2.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = DeviceInfo2.getScreenWidth(getContext());
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		mNoneFlilterContainer.setLayoutParams(lp);

		// For this source only the "no result" tip is shown, without the recommended words or the
		// buy-what entry.
		if (TextUtils.equals(mSourcePage, "quan_er_edit")) {
			mListView.addHeaderView(mNoneFlilterContainer);
			return;
		}
    	// c2c 的推荐结构
    	mTvRecommendTip = (TextView) mNoneFlilterContainer.findViewById(R.id.tv_recommend_tip);
    	mTvRecommendTip.setText(mRepository.recommendTitle);
    	mTvRecommendTip.setVisibility(View.VISIBLE);
    	// Suggested words appear only when there are any and the result is a recommendation type;
    	// the tip text gets the suggestion prompt appended.
    	if (mRepository.commonWords != null && mRepository.commonWords.size() > 0 && mRepository.isRecommendType()) {
			mTvNoneResultTip.setText(mTvNoneResultTip.getText().toString().concat("你是不是要搜："));
			mLableLayout = (SearchCommonLableLayout) mNoneFlilterContainer.findViewById(R.id.ll_lable_contain);
			mLableLayout.setActivity(getActivity());
			mLableLayout.setVisibility(View.VISIBLE);
			mLableLayout.setItems(mRepository.commonWords);
			mLableLayout.populateViews();

			mLableLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {

				@Override
				public void onLabelClick(Object item) {
					// A label click opens a new result page for that word, carrying the home
					// source when this page has it, and saves the word to search history.
					SearchCommonWord searchCommonWord = (SearchCommonWord) item;
					String keyword = searchCommonWord.mKey;
					Intent intent = new Intent(getActivity(), SearchResultActivity.class);
					intent.putExtra("key_word", keyword);
					intent.putExtra("title", keyword);
					intent.putExtra("showSort", true);
					intent.putExtra("isCommandWord", true);
					if (mRepository.isHomeSource()) {
						intent.putExtra("source", "home");
					}
					startActivity(intent);


					// 点击
					SearchSuggestItem suggestItem = new SearchSuggestItem(keyword);
					SearchHistoryStore.saveHistory(AppGlobals.getApplication(), suggestItem, mRepository.cidParam);

					// The tracked position is the last index whose key equals the clicked word.
					// Example: words a, b, c with b clicked give position 1 and names "a，b，c".
					int index = 0;
					StringBuilder sb = new StringBuilder();
					for (int i = 0, size = mRepository.commonWords.size(); i < size; i++) {
						if (i == size - 1) {
							sb.append(mRepository.commonWords.get(i).mKey);
						} else {
							sb.append(mRepository.commonWords.get(i).mKey);
							sb.append("，");
						}
						if (TextUtils.equals(keyword, mRepository.commonWords.get(i).mKey)) {
							index = i;
						}
					}
					Map<String, Object> params = mRepository.buildTrackParams();
					String names = sb.toString();
					params.put("position", index);
					params.put("recom_keyword", keyword);
					params.put("recom_words", names);
					SearchTracker.track("event_click", "搜索无结果页_推荐词_点击", params);
				}
			});

		}

    	// 买啥入口
		Maisha maisha = mRepository.maisha;
		final TextView buyWhatTitle = (TextView) mNoneFlilterContainer.findViewById(R.id.tv_buywhat_title);
		View rlBuyWhatContent = mNoneFlilterContainer.findViewById(R.id.rl_buywhat_content);
		if (maisha == null || !maisha.mIsShow) {
			buyWhatTitle.setVisibility(View.GONE);
			rlBuyWhatContent.setVisibility(View.GONE);
		} else {
			// The span covers both characters of the two-character label and makes it bold and
			// black.
			SpannableStringBuilder spannableString = new SpannableStringBuilder("买啥");
			spannableString.setSpan(new ForegroundColorSpan(mColorMainBlack), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// With suggested words on screen the prompt gets its own title line; otherwise it is
			// appended to the no-result tip and the title stays hidden.
			if (mLableLayout != null && mLableLayout.getVisibility() == View.VISIBLE) {
				buyWhatTitle.setText(TextUtils.concat("以上都不是？去 ", spannableString, " 找人推荐"));
				buyWhatTitle.setVisibility(View.VISIBLE);
			} else {
				mTvNoneResultTip.setText(TextUtils.concat(mTvNoneResultTip.getText().toString(), "去 ", spannableString, " 找人推荐"));
				buyWhatTitle.setVisibility(View.GONE);
			}

			TextView tvRecommend_buy = (TextView) mNoneFlilterContainer.findViewById(R.id.tv_recommend_buy);
			TextView buyWhat = (TextView) mNoneFlilterContainer.findViewById(R.id.tv_buywhat);
			rlBuyWhatContent.setVisibility(View.VISIBLE);
			// Falls back to the category name when maisha has no keyword.
			tvRecommend_buy.setText(TextUtils.isEmpty(maisha.mKeyword) ? mRepository.catName : maisha.mKeyword);
			buyWhat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> params = mRepository.buildTrackParams();
					SearchTracker.track("event_click", "搜索结果页_买啥_点击", params);

					Ads ad = new Ads();
					ad.target = maisha.mTargetUrl;
					AdRouter.openAd(ad, getActivity());
				}
			});
		}
		mListView.addHeaderView(mNoneFlilterContainer);
	}

	/**
	 * Footprint animators created in initView and started by the back-to-top show and hide
	 * callbacks.
	 */
	private ObjectAnimator mUpAnim;
	private ObjectAnimator mDownAnim;
	/**
	 * Records how far the last hide moved the content: 1 for the top bar only, 0 for top bar and
	 * sort panel, -1 when nothing is hidden; showTopBar reverses the matching distance.
	 */
	private int hideType = -1;
	/**
	 * isShow is true when the bar is fully on screen; isShowing and isHiding mark an animation in
	 * progress so repeated calls are ignored.
	 */
	private boolean isShow = true;
	private boolean isShowing = false;
	private boolean isHiding = false;
	/**
	 * Does nothing when the bar is shown or already coming back; otherwise animates the content
	 * back to 0 over 300 ms from the offset hideType records and clears hideType at once.
	 */
	public void showTopBar() {
		if (isShow || isShowing)
			return;
		isShowing = true;
		AnimatorSet animSet = new AnimatorSet();
		// Offsets match hideTopBar: -44 dp - 1 px for type 1 and -83 dp - 1 px for type 0.
		if (hideType == 1) {
			animSet.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", -DimenUtils.dpToPx(TOP_BAR_HEIGHT) - 1, 0));
		} else if (hideType == 0) {
			animSet.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", -DimenUtils.dpToPx(TOP_BAR_HEIGHT + SORT_PANEL_HEIGHT) - 1, 0));
		}
		hideType = -1;
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isShowing = false;
				isShow = true;
			}

			// A cancelled show clears only isShowing, so isShow stays false and a later call can
			// try again.
			@Override
			public void onAnimationCancel(Animator animation) {
				isShowing = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animSet.setDuration(300).start();
	}

	/**
	 * Does nothing when already hidden or hiding; moves the content up over 500 ms and records in
	 * hideType which distance was used.
	 */
	public void hideTopBar() {
		if (!isShow || isHiding)
			return;
		isHiding = true;
		AnimatorSet animSet = new AnimatorSet();
		// Recommendation pages have no sort panel in view, so only the 44 dp top bar is hidden
		// there.
		if (mRepository.isRecommendType()) {
			// 隐藏44
			animSet.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", 0, -DimenUtils.dpToPx(TOP_BAR_HEIGHT) - 1));
			hideType = 1;
		} else {
			// 隐藏83
			animSet.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", 0, -DimenUtils.dpToPx(TOP_BAR_HEIGHT + SORT_PANEL_HEIGHT) - 1));
			hideType = 0;
		}
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isHiding = false;
				isShow = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isHiding = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animSet.setDuration(500).start();
	}

	@Override
	public void onShowTopBar() {
		showTopBar();
	}

	@Override
	public void onHideTopBar() {
    	// Banner at the top blocks hiding, except on recommendation pages where onScroll never
    	// updates the flag.
    	if (!mCanHideTopbar && !mRepository.isRecommendType()) {
    		return;
    	}
		hideTopBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Finishes any unfinished list or coupon request and drops both references before the
		// engine is closed.
		SearchController controller = mRepository;
		if (controller.itemRequest != null) {
			if (!controller.itemRequest.isFinish()) {
				controller.itemRequest.finish();
			}
			controller.itemRequest = null;
		}
		if (controller.couponRequest != null) {
			if (!controller.couponRequest.isFinish()) {
				controller.couponRequest.finish();
			}
			controller.couponRequest = null;
		}
		mAtmnEngine.close();
	}

	/**
	 * 把键盘给隐藏了
	 */
	private void hideKeyboard() {
		if (getActivity() == null) {
			return;
		}
		// With nothing focused a new, unattached view supplies the window token for the hide call.
		InputMethodManager cmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getActivity().getCurrentFocus();
		if (view == null) {
			view = new View(getActivity());
		}
		cmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Sends the brand banner exposure with the last banner track data twice, to the event
		// tracker and to the analyser with keyword and the "biz_type" argument.
		EventTracker.EventTrackerHolder.getInstance().track("ad_show", mItemTrackData);
		String keyword = mRepository.keyword;
		String type = getArguments().getString("biz_type");
		String value = mItemTrackData;
		Map<String, Object> map = new HashMap<>();
		map.put("router", "bb/search/item_search_keyword");
		map.put("e_name", "搜索-品牌banner曝光");
		map.put("keyword", keyword);
		map.put("biz_type", type);
		map.put("item_track_data", value);
		AnalyseManager.getAnalyser().trackEvent("ad_show", map);
	}

	@Override
	public void onStop() {
		super.onStop();
		String keyword = mRepository.keyword;
		// Nothing is reported for an empty keyword or before the list exists.
		if (TextUtils.isEmpty(keyword) || mListView == null) return;
		int headerViewCount = mListView.getHeaderViewsCount();
		// Counts rows scrolled past the headers, one-based. Example: first visible position 5 with
		// 2 headers gives 4, reported as 8 items at two per row; 0 or less is not reported.
		int visiblePosition = mListView.getFirstVisiblePosition() - headerViewCount + 1;
		if (visiblePosition > 0) {
			Map<String, Object> params = mRepository.buildTrackParams();
			params.put("key", keyword);
			params.put("num", visiblePosition * 2);
			SearchTracker.track("event_click", "search_item_show_num", params);
		}
	}

	@Override
	public void addCollectionSuccess(CollectionResult result, int productId) {
		// On success the product id is added to the local favourites cache and the list redrawn so
		// cells show the new state.
		if (result.success) {
			CollectionProduct product = new CollectionProduct();
			product.productId = productId;
			CollectionCache.addCollectionProduct(AppGlobals.getApplication(), product);
			ToastUtils.showShortToast("添加收藏成功");
			mBrandAdapter.notifyDataSetChanged();
		} else {
			// The "out_of_limit" result shows a dialog that can open the favourites page; any
			// other failure shows the server message.
			if (TextUtils.equals("out_of_limit", result.data)) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_title_notice)
						.setMessage(result.message)
						.setPositiveButton(R.string.search_dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HBRouter.open(getActivity(), "minebex://bb/user/my_favor?type=0");
							}
						})
						.setNegativeButton(R.string.dialog_btn_cancel, null)
						.show();
			} else {
				ToastUtils.showShortToast(result.message);
			}
		}
	}

	public void collectionComplete() {
	}

	@Override
	public void delCollectionSuccess(CollectionResult result, int position) {
		if (result.success) {
			// Removes from the local cache by the value passed as position, then redraws the list.
			CollectionCache.removeCollectionProduct(AppGlobals.getApplication(), position);
			ToastUtils.showShortToast("取消收藏成功");
			mBrandAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showShortToast(result.message);
		}
	}

	/**
	 * Matched in onActivityResult to reload after the baby profile page.
	 */
	private static final int REQUEST_CODE_BABY_PROFILE_ACTIVITY = 1001;
	private void jumpToBabyProfileActivity() {
		if (UserSessionManager.hasSession()) {
			// The activity class is looked up through the router so the page can be started for a
			// result.
			Class cls = HBRouter.getActivityName("minebex://bb/user/baby_profile");
			Intent intent = new Intent(getActivity(), cls);
			startActivityForResult(intent, REQUEST_CODE_BABY_PROFILE_ACTIVITY);
		} else {
			ToastUtils.showShortToast("请先登录");
			HBRouter.open(getActivity(), "minebex://bb/user/login");
		}
	}

	@Override
	public void OnRefreshStart(boolean isFilterRequest) {
		//禁止滑动 关闭掉筛选的列表
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
		mDrawerLayout.closeDrawer(Gravity.RIGHT);

		// Filter refreshes show a loading dialog and other refreshes the fetching placeholder;
		// neither is shown while the pull indicator is spinning.
		if (!mPullRefreshListView.isRefreshing()) {
			if (isFilterRequest) {
				showLoadingDialog();
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.resetAsFetching();
			}
		}
		mTvEndFooter.setVisibility(View.GONE);
	}

	@Override
	public void OnRefreshComplete() {
		// Stops the pull indicator and dismisses the loading dialog for every outcome.
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	/**
	 * Deferred exposure recording for a refresh that finished before getPageListener created
	 * mShowListener.
	 */
	private Runnable mRecordDelay;
	@Override
	public void OnRefreshSuccess(final SearchItemList items) {
		if (items == null) return;
		if (mShowListener != null) {
			// true replaces the tracked ids with this page; shop searches record stores, other
			// searches record items.
			if (mRepository.isShopSearch() && items.mStores != null) {
				mShowListener.addIds(true, items.mPageTrackData, items.mStores);
			} else if (items.mSearchItems != null) {
				mShowListener.addIds(true, items.mPageTrackData, items.mSearchItems);
			}

		} else {
			mRecordDelay = new Runnable() {
				@Override
				public void run() {
					if (mRepository.isShopSearch()) {
						mShowListener.addIds(true, items.mPageTrackData, items.mStores);
					} else {
						mShowListener.addIds(true, items.mPageTrackData, items.mSearchItems);
					}

				}
			};
		}

		if (!TextUtils.isEmpty(items.mPageTrackData)) {
			mPageTrackData = items.mPageTrackData;
		}

		Map<String, Object> params = mRepository.buildTrackParams();
		params.put("result_count", items.mCount);
		//筛选条件
		StringBuilder result = new StringBuilder();
		String propNames = mRepository.joinPropNames(";");
		if (!TextUtils.isEmpty(propNames)) {
			result.append(propNames);
		}

		String welfareNames = mRepository.joinWelfareNames(",");
		if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(welfareNames)) {
			result.append(";");
		}
		if (!TextUtils.isEmpty(welfareNames)) {
			result.append("平台福利:");
			result.append(welfareNames);
		}

		String cateNames = mRepository.joinCateNames(",", false);
		if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(cateNames)) {
			result.append(";");
		}
		if (!TextUtils.isEmpty(cateNames)) {
			result.append("商品分类:");
			result.append(cateNames);
		}
		String priceRange = "";
		// A price part is sent when either bound is non-zero.
		if (mRepository.priceMin != 0 || mRepository.priceMax != 0) {
			priceRange = mRepository.priceMin + "-" + mRepository.priceMax;
		}
		if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(priceRange)) {
			result.append(";");
		}
		if (!TextUtils.isEmpty(priceRange)) {
			result.append("价格区间:");
			result.append(priceRange);
		}
		params.put("filter", result.toString());
		SearchTracker.track("event_count", null, params);

		// 搜索推荐：无结果时展示推荐内容
		if (mRepository.isRecommendType() && !mRepository.isShopSearch()) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.setMargins(0, 0, 0, DimenUtils.dpToPx(getActivity(), -TOP_BAR_HEIGHT));
			mMainView.setLayoutParams(rlp);
			mMainView.requestLayout();
			mFootprint.setVisibility(View.INVISIBLE);
			mHeaderView.setVisibility(View.GONE);
			mSearchResultSortProxy.firstView.setVisibility(View.GONE);
			mSearchResultSortProxy.secondView.setVisibility(View.GONE);

			setSearchRecommend(items);
			mBrandAdapter.notifyDataSetChanged();
			mEmptyView.setVisibility(View.GONE);
			if (!mRepository.hasMore) {
				mTvEndFooter.setVisibility(View.VISIBLE);
			}
			return;
		}

		// Shop searches keep the tab bar and drawer so filters can be changed; other searches show
		// an empty view, with a home button only when a keyword was given.
		if (mRepository.items == null || mRepository.items.isEmpty()) {
			if (mRepository.isShopSearch()) {
				mSearchResultSortProxy.firstView.setVisibility(View.VISIBLE);
				refreshFilterDrawer();
				mSearchResultSortProxy.updateFilterState(mRepository);
				mEmptyView.reset(-10, null, "暂无搜索结果", null, null);
				return;
			}
			if (mRepository.keyword == null || mRepository.keyword.isEmpty()) {
				mEmptyView.resetAsEmpty("暂无正在特卖的相关商品", -1, null);
			} else {
				mEmptyView.resetAsEmpty("暂无正在特卖的相关商品", R.string.go_to_home, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
                        PageNavigator.openTab(getActivity(), 0); // 跳转到首页
					}
				});
			}
			return;
		}

		if (TextUtils.equals(mSourcePage, "quan_er_edit")) {
			return;
        }
        // Any recommendation header from an earlier response is removed before the normal list is
        // shown.
        if (mNoneFlilterContainer != null) {
			mListView.removeHeaderView(mNoneFlilterContainer);
		}

		if (mIsFirst) {
			// 展示切换入口
			refreshSwitch(items);

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The content extends 84 dp past the bottom so the list still fills the screen once
			// the bars slide up.
			rlp.setMargins(0, 0, 0, DimenUtils.dpToPx(getActivity(), -(TOP_BAR_HEIGHT + SORT_PANEL_HEIGHT + DIVIDER_LINE_HEIGHT)));
			mMainView.setLayoutParams(rlp);
			mMainView.requestLayout();
		}
		mIsFirst = false;

		// 请求优惠券弹窗
		SearchController controller = mRepository;
		// A coupon request is sent only when the result carries forecast data and no coupon
		// request is in flight; its reply arrives in OnCouponGet.
		if (!TextUtils.isEmpty(controller.forecastData)
				&& (controller.couponRequest == null || controller.couponRequest.isFinish())) {
			controller.couponRequest = new GetSearchCouponListRequest();
			controller.couponRequest.mUrlParams.put("forecast_data", controller.forecastData);
			controller.couponRequest.mUrlParams.put("keyword", controller.keyword);
			controller.couponRequest.setRequestListener(controller.couponCallback);
			RequestSender.send(controller.couponRequest);
		}
		refreshFilterDrawer();
		// The adapter's scroll mode follows the controller's recommendType.
		mBrandAdapter.scrollMode = mRepository.recommendType;
		mBrandAdapter.notifyDataSetChanged();

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSearchResultSortProxy.firstView.refreshFilterBar();
		mSearchResultSortProxy.secondView.refreshFilterBar();
		mSearchResultSortProxy.updateFilterState(mRepository);
		mHeaderView.setData(mRepository);
	
		// Ends the drawer lock set in OnRefreshStart and jumps back to the top with the bar shown.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    	mEmptyView.setVisibility(View.GONE);

		mListView.setSelection(0);
		showTopBar();
		if (!mRepository.hasMore) {
			mTvEndFooter.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void OnRefreshError(Exception e) {
		handleException(e);
    	ToastUtils.showShortToast("暂无搜索结果");
    	// The empty view's button retries with a non-filter refresh.
    	mEmptyView.resetAsEmpty("暂无搜索结果", -1, new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mRepository.refresh(false);
    		}
    	});
	}

	@Override
	public void OnLoadMoreStart() {

	}

	@Override
	public void OnLoadMoreSuccess(SearchItemList items) {
		if (items == null) return;
		if (mShowListener != null) {
			if (mRepository.isShopSearch() && items.mStores != null) {
				// false appends this page's ids to the exposure tracker instead of replacing them.
				mShowListener.addIds(false, items.mPageTrackData, items.mStores);
			} else if (items.mSearchItems != null) {
				mShowListener.addIds(false, items.mPageTrackData, items.mSearchItems);
			}
		}
		if (!TextUtils.isEmpty(items.mPageTrackData)) {
			mPageTrackData = items.mPageTrackData;
		}
		mBrandAdapter.notifyDataSetChanged();
		// The end footer shows only when the controller reports no more pages.
		if (mRepository.hasMore) {
			mTvEndFooter.setVisibility(View.GONE);
		} else {
			mTvEndFooter.setVisibility(View.VISIBLE);
		}
		mListView.onLoadMoreCompleted();

	}

	@Override
	public void OnLoadMoreError(Exception e) {
		handleException(e);
		ToastUtils.showShortToast("搜索商品加载失败");
		// Marks the load as failed so the list can offer loading the page again.
		mListView.onLoadMoreFailed();
	}
	@Override
	public void OnCouponGet(JsonObject obj) {
		if (null == obj) {
			return;
		}

		// A missing "success" field is not treated as failure; only an explicit false stops the
		// popup.
		if (obj.has("success") && !obj.get("success").getAsBoolean()) return;
		// The popup needs a primitive pop_id that SearchPopupHelper accepts, which lets it decide
		// per pop id whether to show.
		if (!obj.has("pop_id") || !obj.get("pop_id").isJsonPrimitive()
				|| !SearchPopupHelper.shouldShowPopup(obj.get("pop_id").getAsString())) return;

		// Templates sent with the response are registered before the popup opens, so the popup can
		// render with them.
		if (obj.has("templates") && obj.get("templates") instanceof JsonObject) {
			JsonObject tempalteData = obj.get("templates").getAsJsonObject();
			TemplateManager.getInstance().addTemplate(tempalteData);
		}

		// The whole response is passed as JSON to the popup page, and the 0 flag is sent as
		// "dismiss_when_back_clicked".
		Bundle bundle = new Bundle();
		bundle.putString("animate", "pop");
		bundle.putString("template_name", "search_coupon_pop");
		bundle.putString("data", GsonUtils.toJson3(obj));
		bundle.putInt("dismiss_when_back_clicked", 0);
		HBRouter.open(getActivity(), "minebex://bb/autumn/popview", bundle);
	}
}
