/*
 * Shows one tab of a paged mart-show list, with a header of ad blocks, pull-to-refresh and
 * automatic load-more, and lets the user collect or uncollect a show. onCreateView reads the URL,
 * the layout mode and the category, picks an adapter, then either re-renders a list kept from an
 * earlier view or calls loadFirstPage. firstPageListener replaces the list through renderList,
 * while loadNextPage and nextPageListener append to it. The shared hasMore flag, read by the
 * load-more helper and written by both listeners, gates paging. AdsEvent posts on EventBus rebuild
 * the matching header section, and collection clicks stash ids in fields that the request methods
 * and their listeners read back.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnExtraTouchListener;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnShowTopListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.adapter.CategoryPosterListAdapter;
import com.valsaro.minebex.adapter.DoubleMartShowAdapter;
import com.valsaro.minebex.adapter.OnCollectClickListener;
import com.valsaro.minebex.adapter.PosterListAdapter;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.cache.CacheUtils;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.HideTopBack;
import com.valsaro.minebex.model.HideTopBar;
import com.valsaro.minebex.model.ShowTopBar;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.PagedRestRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.mine.MyCollectionActivity;
import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * Implements the list's extra-touch and show-top callbacks. The top-bar callbacks only post
 * ShowTopBar or HideTopBar events on the default EventBus.
 */
public class MartShowDisplayFragment extends BaseMinebexFragment implements OnExtraTouchListener, OnShowTopListener {

	/**
	 * Total count reported by the latest page response (mCount); both the first-page and next-page
	 * listeners update it.
	 */
	protected int totalCount;
	@ViewInject
	AutoLoadMoreListView listView;
	@ViewInject
	EmptyView emptyView;
	BaseListAdapter adapter;
	String title;
	@ViewInject
	private LinearLayout headerLayout;

	/**
	 * Last loaded response. It is kept after onDestroyView so a recreated view can render it
	 * without a new request, and it is cleared only in onDestroy. nextPageListener appends to its
	 * mMartShows, so it must be set before a next page arrives.
	 */
	OverSeaMartShowList martShowList;

	AdClickHandler adJumpHelper;
	/**
	 * The single paging request that is pending or last finished. loadFirstPage finishes it if it
	 * is unfinished, and loadNextPage starts only when it is null or finished.
	 */
	PagedRestRequest pagedRequest;

	@ViewInject
	private LinearLayout topAdsLayout;
	@ViewInject
	private LinearLayout headerBannersLayout;
	@ViewInject
	private ImageView tomorrowAdView;
	@ViewInject
	private View categoryAdsLayout;

	private BackToTopButton backToTopButton;
	/**
	 * Set to true once onHiddenChanged has been called.
	 */
	protected boolean shownOnce;
	private String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		adJumpHelper = AdClickHandler.getInstance();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registration is per view, so it is undone here rather than in onDestroy. Dismissing the
		// loading dialog also closes one left open by a pending collection request.
		EventBus.getDefault().unregister(this);
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		martShowList = null;
	}

	private AddCollectionEventRequest addCollectionRequest;
	private DelCollectionEventRequest delCollectionRequest;

	/**
	 * Maps the last visible row to an adapter index by subtracting the header views, because
	 * ListView positions count headers first. For example, last visible position 6 with 2 headers
	 * asks the adapter for item 4. Returns null before the view and adapter exist.
	 */
	public String getLastVisibleTitle() {
		String str = null;
		if (listView != null && adapter != null) {
			ListView inner = listView.getRefreshableView();
			str = adapter.getItemTitle(inner.getLastVisiblePosition()
					- inner.getHeaderViewsCount());
		}
		return str;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_martshow_display,
				container, false);

		// This local variable shadows the field until it is assigned further down. The field must
		// be set before renderList or loadFirstPage run, because their listeners call listView.
		AutoLoadMoreListView listView = (AutoLoadMoreListView) root
				.findViewById(R.id.listview);
		((LoadMoreListView) listView.getRefreshableView()).setOnLoadMoreHelper(
				new OnLoadMoreHelper() {

					@Override
					public boolean canLoadMore() {
						// Both canLoadMore and onLoadMore read hasMore, so clearing it in
						// loadFirstPage stops load-more while a refresh runs.
						return hasMore;
					}

					@Override
					public void onLoadMore() {
						if (hasMore)
							loadNextPage();
					}

		});
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}

		});
		// Only a HomeActivity host receives top-bar show and hide callbacks.
		if (getActivity() != null && getActivity() instanceof HomeActivity)
			listView.setmOnShowTopListener(this);

		emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);

		// The header is built in code and added before setAdapter. Every ad section is added into
		// this one vertical container.
		headerLayout = new LinearLayout(getActivity());
		headerLayout.setBackgroundColor(getResources().getColor(R.color.bg_base));
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		listView.getRefreshableView().addHeaderView(headerLayout);

		// The saved api_url was already passed through resolveApiUrl, so the rewrite runs only on
		// values taken from the arguments.
		if (savedInstanceState != null) {
			apiUrl = savedInstanceState.getString("api_url");
			isDouble = savedInstanceState.getBoolean("is_double", false);
			category = savedInstanceState.getString("cat");
			title = savedInstanceState.getString("title");
		} else {
			apiUrl = getArguments().getString("api_url");
			apiUrl = resolveApiUrl(apiUrl);
			isDouble = getArguments().getBoolean("is_double", false);
			category = getArguments().getString("cat");
			title = getArguments().getString("title");
		}

		// The double layout loads 20 items per page and the single layout 30. A non-empty category
		// picks the category poster adapter, which also receives a label prefixed with "首页-".
		if (isDouble) {
			pageSize = 20;
			adapter = new DoubleMartShowAdapter(getActivity(), new ArrayList<>(),
					posterClickListener);
		} else {
			pageSize = 30;
			if (TextUtils.isEmpty(category))
				adapter = new PosterListAdapter(getActivity(), title, getClass()
						.getSimpleName());
			else
				adapter = new CategoryPosterListAdapter(getActivity(), title, "首页-" + title, getClass()
						.getSimpleName());
		}
		listView.getRefreshableView().setAdapter(adapter);
		((LoadMoreListView) listView.getRefreshableView()).setOnExtraTouchListener(this);

		this.listView = listView;
		emptyView.resetAsFetching();
		// Reusing a retained list avoids a network call when only the view was destroyed.
		// emptyView is reset to fetching first, so it shows progress until data or an error
		// arrives.
		if (martShowList != null) {
			renderList(martShowList);
		} else
			loadFirstPage();

		// Clears the header before the ad sections add to it. Each section creates and adds its
		// container only when its field is null.
		headerLayout.removeAllViews();

		// Sections are added in this order: top category images, category grid, time-limited
		// banners, and finally the tomorrow banner on the tab whose title equals tomorrow_tab.
		addCatedAds();
		addCategoryAds();
		addHeaderBanners();
		if (TextUtils.equals(getString(R.string.tomorrow_tab), title)) {
			addTomorrowAds();
		}
		
		// Insert banners are passed to a PosterListAdapter together with the value 1; for other
		// adapters this step is skipped.
		if (adapter instanceof PosterListAdapter)
			((PosterListAdapter) adapter).setSecondAds(
					MineBexAdsManager.getInstance().getAds(
							AdsType.MartShowCatInsertBanners, category), 1);
		adapter.notifyDataSetChanged();

		this.backToTopButton = (BackToTopButton) root
				.findViewById(R.id.back_top);
		backToTopButton.attachTo(this.listView, 5, "Home");

		// Pairs with the unregister in onDestroyView, so AdsEvent only reaches a fragment that has
		// a live header.
		EventBus.getDefault().register(this);
		return root;
	}

	/**
	 * Applies two rewrites. A search URL gets "-1" inserted before ".html" unless it already ends
	 * in "-1.html", so ".../martshow/search/shoes.html" becomes
	 * ".../martshow/search/shoes-1.html"; note that String.replace changes every ".html" in the
	 * string. Then, when user info exists, the literal "gender_age" is replaced with
	 * mGenderAgeKey; otherwise the placeholder stays.
	 */
	private String resolveApiUrl(String apiUrl) {
		if (apiUrl.contains("martshow/search")) {
			if (!apiUrl.endsWith("-1.html")) {
				apiUrl = apiUrl.replace(".html", "-1.html");
			}
		}
		if (MineBexApplication.getApp().getUserInfo() != null) {
			apiUrl = apiUrl.replace("gender_age",
					String.valueOf(MineBexApplication.getApp().getUserInfo().mGenderAgeKey));
		}
		return apiUrl;
	}

	/**
	 * Replaces the adapter content with a first-page result and stores its page number, so
	 * loadNextPage asks for page + 1. hasMore compares the adapter's item count with mCount: 30
	 * items of 75 leaves it true, while 75 of 75 sets it false.
	 */
	private void renderList(OverSeaMartShowList martshowList) {
		page = martshowList.mPage;
		adapter.clear();
		if (adapter instanceof DoubleMartShowAdapter) {
			((DoubleMartShowAdapter) adapter).setMartShowList(martshowList);
		} else if (adapter instanceof PosterListAdapter) {
			((PosterListAdapter) adapter).setImageRatio(
					martshowList.mImgWidth, martshowList.mImgHeight);
			// An empty or missing list on a poster adapter switches emptyView to the failure image
			// with the no_recom text.
			if (martshowList != null && martshowList.mMartShows != null
					&& martshowList.mMartShows.size() > 0) {
				((PosterListAdapter) adapter).appendMartShows(martshowList.mMartShows);
				((PosterListAdapter) adapter).setSecondAds(
						MineBexAdsManager.getInstance().getAds(
								AdsType.MartShowCatInsertBanners,
								category), 1);
			} else {
				emptyView.reset(R.drawable.loading_failed,R.string.no_recom,-1,R.string.go_to_home,null);
			}
		}
		adapter.notifyDataSetChanged();
		hasMore = adapter.getData().size() < martshowList.mCount;
		// Ends the pull-to-refresh animation that a swipe started.
		listView.onRefreshComplete();
	}

	@Override
	public void onHiddenChanged(boolean visible) {
		super.onSaveInstanceState(visible);
		shownOnce = true;
	}

	/**
	 * Shared by all four grid images of addCategoryAds. Each image carries its Ads in its tag, so
	 * one listener serves them all and logs the tab title joined with the ad title.
	 */
	private View.OnClickListener categoryAdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final Ads banner = (Ads) view.getTag();
			MobclickAgent.onEvent(getActivity(), "kCategoryProClick", title
					+ "-" + banner.title);
			AdClickHandler.getInstance().handleClick(banner,
					new AdsJumpCallback() {
						@Override
						public void onJumped() {
							ToastUtils.afterJump(getActivity());
						}

						@Override
						public void onUnknownTarget() {
							// A target the handler cannot open is reported as an error, together
							// with the ad's JSON.
							MobclickAgent.reportError(
									getActivity(),
									String.format(
											"in MartShowDisplayFragment addCategoryAds, unknow ad jump target[%s], ad content[%s]",
											banner.target,
											banner.toJsonString()));
						}

						@Override
						public void onFinish() {
						}
					}, getActivity());
		}
	};

	/**
	 * Builds one full-width image per MartShowCated ad for the current category and does nothing
	 * when the category is empty. The container stays hidden until the ad list is non-null, and it
	 * is emptied before refilling so repeated AdsEvent calls do not duplicate images.
	 */
	private void addCatedAds() {
		if (TextUtils.isEmpty(category))
			return;

		List<Ads> catedAds = MineBexAdsManager.getInstance().getAds(
				AdsType.MartShowCated, category);
		if (topAdsLayout == null) {
			topAdsLayout = new LinearLayout(getActivity());
			topAdsLayout.setOrientation(LinearLayout.VERTICAL);
			topAdsLayout.setVisibility(View.GONE);
			headerLayout.addView(topAdsLayout);
		}

		if (catedAds != null) {
			topAdsLayout.setVisibility(View.VISIBLE);
			topAdsLayout.removeAllViews();
			for (final Ads catAdsEntity : catedAds) {
				ImageView topAdsView = new CustomImageView(getActivity());
				topAdsView.setScaleType(ImageView.ScaleType.FIT_XY);

				// Height keeps the ad's aspect ratio at full screen width, falling back to
				// 100:640. On a 1080 px screen the fallback is 100 * 1080 / 640 = 168 after
				// integer division, and a 640x200 ad gives 200 * 1080 / 640 = 337.
				int screenWidth = DisplayUtils.getScreenWidth(getActivity());
				int height = 0;
				if (catAdsEntity.width == 0 || catAdsEntity.height == 0)
					height = 100 * screenWidth / 640;
				else
					height = catAdsEntity.height * screenWidth
							/ catAdsEntity.width;

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				topAdsView.setLayoutParams(lp);

				ImageLoader.with(this).load(catAdsEntity.img).into(topAdsView);
				// The Ads is stored in the tag so the click handler reads the ad of the clicked
				// view rather than the loop variable.
				topAdsView.setTag(catAdsEntity);
				topAdsView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(),
								"kMartshowDisplayBanner", title);
						MobclickAgent.onEvent(getActivity(), "kMartshowTop", title);
						final Ads catAdsItem = (Ads) v.getTag();
						// Any exception from the jump is caught and dropped, so the click simply
						// does nothing.
						try {
							adJumpHelper.handleClick(catAdsItem,
									new AdsJumpCallback() {
										@Override
										public void onJumped() {
											ToastUtils.afterJump(getActivity());
										}

										@Override
										public void onUnknownTarget() {
											MobclickAgent
													.onEvent(
															MineBexApplication.getApp(),
															"kAdNoTarget",
															String.format(
																	"in MartShowDisplayFragment addHeadAds, unknow ad jump target[%s], ad content[%s]",
																	catAdsItem.target,
																	catAdsItem
																			.toJsonString()));
										}

										@Override
										public void onFinish() {
										}
									}, getActivity());
						} catch (Exception e) {
						}
					}
				});
				topAdsLayout.addView(topAdsView);
			}
		}
	}

	/**
	 * Adds a card for each MartshowHeaderBanners ad running now. Banners not yet started or
	 * already ended hit the continue before being attached, so the container can be visible yet
	 * empty.
	 */
	private void addHeaderBanners() {
		if (TextUtils.isEmpty(category))
			return;

		List<Ads> headerBannerAds = MineBexAdsManager.getInstance().getAds(
				AdsType.MartshowHeaderBanners, category);
		if (headerBannersLayout == null) {
			headerBannersLayout = new LinearLayout(getActivity());
			headerBannersLayout.setOrientation(LinearLayout.VERTICAL);
			headerBannersLayout.setVisibility(View.GONE);
			headerLayout.addView(headerBannersLayout);
		}
		if (headerBannerAds != null) {
			headerBannersLayout.removeAllViews();
			headerBannersLayout.setVisibility(View.VISIBLE);

			for (Ads ad : headerBannerAds) {
				LayoutInflater mInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View item = mInflater.inflate(
						R.layout.item_martshow_inner_ads, null);

				final TextView titleView = (TextView) item
						.findViewById(R.id.tv_tile);
				final TextView timeDescView = (TextView) item
						.findViewById(R.id.tv_time_desc);
				final ImageView timeImageView = (ImageView) item
						.findViewById(R.id.iv_time_image);
				SelectableRoundedImageView imageview = (SelectableRoundedImageView) item
						.findViewById(R.id.iv_main_img);

				// The image width is the screen less 32 dp, and its height keeps the ad ratio. A
				// 1080 px screen where 32 dp is 96 px, with a 600x200 ad, gives 200 * 984 / 600 =
				// 328. When width or height is zero, the raw height is used as is.
				int screenWidth = DisplayUtils.getScreenWidth(getActivity());
				int height = 0;
				if (ad.height == 0 || ad.width == 0)
					height = ad.height;
				else
					height = ad.height
							* (screenWidth - DisplayUtils.dp2px(getActivity(), 32)) / ad.width;
				imageview.getLayoutParams().height = height;

				ImageLoader.with(this).load(ad.img).into(imageview);
				item.setTag(ad);

				titleView.setText(ad.title);

				timeImageView.setVisibility(View.INVISIBLE);
				// only banners that have started and not yet ended are shown
				if (TimeUtils.elapsedSince(ad.begin) > 0
						&& TimeUtils.elapsedSince(ad.end) < 0) {
					// Shows the time left until the end; elapsedSince(end) is negative before the
					// end, so it is negated.
					timeDescView.setText("剩"
							+ TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(ad.end)));
					// While elapsedSince(end) is above -86400, the text turns red with the
					// ic_default_time3 icon; otherwise it is gray with ic_default_time.
					if (TimeUtils.elapsedSince(ad.end) > -86400) {
						timeDescView.setTextColor(getActivity()
								.getResources()
								.getColor(R.color.bg_red));
						timeImageView
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.ic_default_time3));
						timeImageView.setVisibility(View.VISIBLE);
					} else {
						timeDescView
								.setTextColor(getActivity()
										.getResources()
										.getColor(
												R.color.text_main_99));
						timeImageView
								.setImageDrawable(getActivity()
										.getResources()
										.getDrawable(
												R.drawable.ic_default_time));
						timeImageView.setVisibility(View.VISIBLE);
					}
				} else {
					continue;
				}
				// The click reads the banner from the item tag set above, so each card opens its
				// own ad.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(),
								"kMartshowDisplayBanner", title);
						MobclickAgent
								.onEvent(getActivity(), "kMartshowTop", title);
						final Ads headerBanner = (Ads) v.getTag();
						try {
							adJumpHelper.handleClick(headerBanner,
									new AdsJumpCallback() {
										@Override
										public void onJumped() {
											ToastUtils.afterJump(getActivity());
										}

										@Override
										public void onUnknownTarget() {
											MobclickAgent
													.onEvent(
															MineBexApplication.getApp(),
															"kAdNoTarget",
															String.format(
																	"in MartShowDisplayFragment addHeadAds, unknow ad jump target[%s], ad content[%s]",
																	headerBanner.target,
																	headerBanner
																			.toJsonString()));
										}

										@Override
										public void onFinish() {
										}
									}, getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				headerBannersLayout.addView(item);
			}
		}
	}

	/**
	 * Uses only the first MartshowTomorrowAds ad, with no category filter, as one full-width image
	 * sized like addCatedAds with the 100:640 fallback. An empty or null list leaves the image
	 * hidden.
	 */
	private void addTomorrowAds() {
		List<Ads> tomorrowAds = MineBexAdsManager.getInstance().getAds(
				AdsType.MartshowTomorrowAds);
		if (tomorrowAdView == null) {
			tomorrowAdView = new CustomImageView(getActivity());
			tomorrowAdView.setScaleType(ImageView.ScaleType.FIT_XY);
			tomorrowAdView.setVisibility(View.GONE);
			headerLayout.addView(tomorrowAdView);
		}

		if (tomorrowAds != null && !tomorrowAds.isEmpty()) {
			tomorrowAdView.setVisibility(View.VISIBLE);
			final Ads ads = tomorrowAds.get(0);
			int screenWidth = DisplayUtils.getScreenWidth(getActivity());
			int height = 0;
			if (ads.width == 0 || ads.height == 0)
				height = 100 * screenWidth / 640;
			else
				height = ads.height * screenWidth / ads.width;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			tomorrowAdView.setLayoutParams(lp);

			ImageLoader.with(this).load(ads.img).into(tomorrowAdView);
			tomorrowAdView.setTag(ads);
			tomorrowAdView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(),
							"kMartshowDisplayBanner", title);
					final Ads ad = (Ads) v.getTag();
					try {
						adJumpHelper.handleClick(ad, new AdsJumpCallback() {
							@Override
							public void onJumped() {
								ToastUtils.afterJump(getActivity());
							}

							@Override
							public void onUnknownTarget() {
								MobclickAgent
										.onEvent(
												MineBexApplication
														.getApp(),
												"kAdNoTarget",
												String.format(
														"in MartShowDisplayFragment addMartShowTomorrowAds, unknow ad jump target[%s], ad content[%s]",
														ad.target,
														ad.toJsonString()));
							}

							@Override
							public void onFinish() {
							}
						}, getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Fills a grid layout from MartShowCategoryAds, and fewer than two ads keep it hidden. Two or
	 * three ads show one row of two; four or more fill both rows of two with the first four ads,
	 * and any extra ads are not shown.
	 */
	private void addCategoryAds(){
		if (TextUtils.isEmpty(category))
			return;
		
		List<Ads> categoryAds = MineBexAdsManager.getInstance().getAds(
				AdsType.MartShowCategoryAds, category);
		if (categoryAdsLayout == null) {
			categoryAdsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_martshow_category_ads, null);
			categoryAdsLayout.setVisibility(View.GONE);
			headerLayout.addView(categoryAdsLayout);
		}
		
		if (categoryAds != null && categoryAds.size() >= 2) {
			categoryAdsLayout.setVisibility(View.VISIBLE);
			LinearLayout ll_01 = (LinearLayout) categoryAdsLayout.findViewById(R.id.ll_01);
			LinearLayout ll_02 = (LinearLayout) categoryAdsLayout.findViewById(R.id.ll_02);
			CustomImageView iv_01 = (CustomImageView) categoryAdsLayout.findViewById(R.id.iv_01);
			CustomImageView iv_02 = (CustomImageView) categoryAdsLayout.findViewById(R.id.iv_02);
			CustomImageView iv_03 = (CustomImageView) categoryAdsLayout.findViewById(R.id.iv_03);
			CustomImageView iv_04 = (CustomImageView) categoryAdsLayout.findViewById(R.id.iv_04);
			
			int screenWidth = DisplayUtils.getScreenWidth(getActivity());
			// With three ads, only the first two appear. The single row gets a 9 dp margin above
			// and below.
			if (categoryAds.size() == 2 || categoryAds.size() == 3) { //2拼1或者3拼1
				ll_02.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,DisplayUtils.dp2px(getActivity(), 9),0,DisplayUtils.dp2px(getActivity(), 9));
				ll_01.setLayoutParams(params);
				
				int height = 0;
				// Each cell is half of the screen less 6 dp, with height following the first ad's
				// ratio or a 150:372 fallback. On 1080 px where 6 dp is 18 px, the width is 531
				// and the fallback height is 531 * 150 / 372 = 214.
				if (categoryAds.get(0).width == 0 || categoryAds.get(0).height == 0)
					height = (screenWidth - DisplayUtils.dp2px(getActivity(), 6))/2 * 150 /372 ;
				else
					height = (screenWidth - DisplayUtils.dp2px(getActivity(), 6))/2 * categoryAds.get(0).height/categoryAds.get(0).width;
				
				iv_01.getLayoutParams().height = height;
				iv_02.getLayoutParams().height = height;
				
				ImageLoader.with(this).load(categoryAds.get(0).img).into(iv_01);
				ImageLoader.with(this).load(categoryAds.get(1).img).into(iv_02);
				
				iv_01.setTag(categoryAds.get(0));
				iv_02.setTag(categoryAds.get(1));
				
				iv_01.setOnClickListener(categoryAdClickListener);
				iv_02.setOnClickListener(categoryAdClickListener);
			} else { // 拼2
				// All four cells share the first ad's ratio, so every image gets the same height.
				int height = 0;
				if (categoryAds.get(0).width == 0 || categoryAds.get(0).height == 0)
					height = (screenWidth - DisplayUtils.dp2px(getActivity(), 6))/2 * 150 /372 ;
				else
					height = (screenWidth - DisplayUtils.dp2px(getActivity(), 6))/2 * categoryAds.get(0).height/categoryAds.get(0).width;

				iv_01.getLayoutParams().height = height;
				iv_02.getLayoutParams().height = height;
				iv_03.getLayoutParams().height = height;
				iv_04.getLayoutParams().height = height;
				
				ImageLoader.with(this).load(categoryAds.get(0).img).into(iv_01);
				ImageLoader.with(this).load(categoryAds.get(1).img).into(iv_02);
				ImageLoader.with(this).load(categoryAds.get(2).img).into(iv_03);
				ImageLoader.with(this).load(categoryAds.get(3).img).into(iv_04);
				
				iv_01.setTag(categoryAds.get(0));
				iv_02.setTag(categoryAds.get(1));
				iv_03.setTag(categoryAds.get(2));
				iv_04.setTag(categoryAds.get(3));
				
				iv_01.setOnClickListener(categoryAdClickListener);
				iv_02.setOnClickListener(categoryAdClickListener);
				iv_03.setOnClickListener(categoryAdClickListener);
				iv_04.setOnClickListener(categoryAdClickListener);
			}
		}
	}

	/**
	 * greenrobot EventBus delivers this method on the main thread because of its name. Each
	 * successful ad type rebuilds only its own section: the tomorrow ad only on the tomorrow tab,
	 * and insert banners only for a PosterListAdapter. The adapter is refreshed even when the
	 * event reports failure.
	 */
	public void onEventMainThread(AdsEvent ev) {
		if (ev.success) {
			if (ev.type == AdsType.MartShowCated) {
				addCatedAds();
			} else if (ev.type == AdsType.MartshowTomorrowAds && TextUtils.equals(getString(R.string.tomorrow_tab), title)) {
				addTomorrowAds();
			} else if (ev.type == AdsType.MartshowHeaderBanners) {
				addHeaderBanners();
			} else if (ev.type == AdsType.MartShowCategoryAds) {
				addCategoryAds();
			} else if (ev.type == AdsType.MartShowCatInsertBanners && adapter instanceof PosterListAdapter) {
				((PosterListAdapter) adapter).setSecondAds(
						MineBexAdsManager.getInstance().getAds(
								AdsType.MartShowCatInsertBanners, category), 1);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Request URL after resolveApiUrl; it is written to the saved state.
	 */
	private String apiUrl;
	private boolean isDouble = false;

	/**
	 * Page number of the last rendered page; loadNextPage requests page + 1.
	 */
	int page = 1;
	private int pageSize = 30;
	/**
	 * Gates load-more. It is false while a first page is loading, after a result already holds
	 * mCount items, and for a short time after a page with mPageSize 0.
	 */
	boolean hasMore = true;

	private ApiRequestListener<OverSeaMartShowList> firstPageListener = new ApiRequestListener<OverSeaMartShowList>() {
		@Override
		public void onSuccess(OverSeaMartShowList result) {
			renderResult(result);
		}

		public void renderResult(OverSeaMartShowList result) {
			martShowList = result;
			totalCount = result.mCount;
			renderList(martShowList);
		}

		@Override
		public void onError(Exception e) {
			// Restores paging that loadFirstPage turned off. The cast assumes the host activity is
			// a BaseActivity.
			hasMore = true;
			((BaseActivity) getActivity()).handleException(e);
			// offer a retry only when there is no cached page to show
			if (pagedRequest != null
					 && (TextUtils.isEmpty(pagedRequest
									.getCacheKey()) || CacheUtils
									.readCache(MineBexApplication.getApp(),
											pagedRequest
													.getCacheKey(),
											OverSeaMartShowList.class) == null)) {
				// Tapping the failure view reloads page one and shows the fetching state again.
				emptyView.resetAsFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadFirstPage();
						emptyView.resetAsFetching();
					}
				});
			}
		}

		@Override
		public void onComplete() {
			// Runs after both success and error, so the refresh indicator always stops.
			listView.onRefreshComplete();
		}
	};

	private ApiRequestListener<OverSeaMartShowList> nextPageListener = new SimpleListener<OverSeaMartShowList>() {

		@Override
		public void onSuccess(OverSeaMartShowList result) {
			appendList(result);
		}

		// The new rows are first added to the retained martShowList in both branches. If mPageSize
		// is 0, the page number and adapter are left unchanged; hasMore stays off for 300 ms so
		// load-more does not fire again at once, then turns back on so a later scroll can retry.
		// Otherwise page and adapter advance, and hasMore compares the item count with mCount.
		public void appendList(OverSeaMartShowList req) {
			martShowList.mMartShows.addAll(req.mMartShows);
			if (req.mPageSize == 0) {
				hasMore = false;
				emptyView.postDelayed(new Runnable() {
					@Override
					public void run() {
						hasMore = true;
					}
				}, 300);
			} else {
				page = req.mPage;
				martShowList.mPage = page;
				adapter.getData().addAll(req.mMartShows);
				adapter.notifyDataSetChanged();

				hasMore = adapter.getData().size() < req.mCount;
			}
			totalCount = req.mCount;

			((LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
		}

		// Tells the list the load failed so it can leave its loading state.
		@Override
		public void onError(Exception e) {
			((LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
		}
	};

	/**
	 * Finishes any unfinished paging request before replacing it, and turns load-more off until
	 * the response sets hasMore again. Page one is requested with display from cache enabled;
	 * onError checks the same cache key before offering a retry.
	 */
	final void loadFirstPage() {
		if ((pagedRequest != null) && !pagedRequest.isFinished)
			pagedRequest.finish();
		
		hasMore = false;
		
		pagedRequest = new PagedRestRequest(apiUrl);

		pagedRequest.setPage(1);
		pagedRequest.setPageSize(pageSize);
		pagedRequest.setUseCacheForDisplay(true);
		pagedRequest.setRequestListener(firstPageListener);

		addRequestToQueue(pagedRequest);
	}

	/**
	 * A next page starts only when no paging request is pending, so a running first-page load or
	 * an earlier next page blocks it.
	 */
	final void loadNextPage() {
		if (pagedRequest == null || pagedRequest.isFinished) {
			pagedRequest = new PagedRestRequest(apiUrl);
			pagedRequest.setPage(page + 1);
			pagedRequest.setPageSize(pageSize);
			pagedRequest.setRequestListener(nextPageListener);

			addRequestToQueue(pagedRequest);
		}
	}

	public void scrollToTop() {
		resetScrollPosition();
	}

	@Override
	public void onShowTopBar() {
		EventBus.getDefault().post(new ShowTopBar());
	}

	/**
	 * Only api_url and is_double are written here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("api_url", apiUrl);
		outState.putBoolean("is_double", isDouble);
	}

	/**
	 * Jumps to the first row and posts HideTopBack; nothing happens before the view exists.
	 */
	public void resetScrollPosition() {
		if (listView != null) {
			ListView inner = listView.getRefreshableView();
			inner.setSelection(0);
			EventBus.getDefault().post(new HideTopBack());
			r_();
		}
	}

	@Override
	public void onShowTop() {
		EventBus.getDefault().post(new ShowTopBar());
	}

	@Override
	public void onHideTopBar() {
		EventBus.getDefault().post(new HideTopBar());
	}

	/**
	 * A logged-out user gets a toast and the login screen. Otherwise the ids are copied into
	 * fields, because addCollection, removeCollection and their listeners read them from there. A
	 * later click overwrites them, so each response uses the ids of the most recent click.
	 * isCollected picks removal or addition.
	 */
	private OnCollectClickListener posterClickListener = new OnCollectClickListener() {

		@Override
		public void onCollectClick(boolean isCollected, int eventId, int brandId,
					  long beginTime) {
			if (!MineBexApplication.getApp().isLogin()) {
				ToastUtils.showToastById(R.string.no_login);

				// 初始化intent

				Intent intent = new Intent(getActivity(), LoginActivity.class);

				IntentUtils.startActivity(getActivity(), intent);
				return;
			}
			MartShowDisplayFragment.this.eventId = eventId;
			MartShowDisplayFragment.this.beginTime = beginTime;
			MartShowDisplayFragment.this.brandId = brandId;
			if (isCollected) {
				removeCollection();
			} else {
				addCollection();
			}
		}
	};

	private ApiRequestListener<CommonData> addCollectionListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData result) {
			handleCollectionResult(result);
		}

		// On success, the brand is added to CollectionCache under a lock on that class, and the
		// adapter redraws. Response data "out_of_limit" opens a dialog that leads to
		// MyCollectionActivity with type 1. Any other failure shows the server message.
		public void handleCollectionResult(CommonData result) {
			if (result.success) {
				CollectionEvent collectionEvent = new CollectionEvent();
				collectionEvent.brandId = brandId;
				collectionEvent.beginTime = beginTime;
				synchronized (CollectionCache.class) {
				    CollectionCache.addCollectionEvent(MineBexApplication.getApp(), collectionEvent);
				}

				ToastUtils.showToast((CharSequence) "已收藏");
				adapter.notifyDataSetChanged();
			} else if (TextUtils.equals("out_of_limit", result.data)) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_title_notice)
						.setMessage(result.message)
						.setPositiveButton(R.string.dialog_btn_go_to_collection,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int whichButton) {
										Intent intent = new Intent(getActivity(),
												MyCollectionActivity.class);
										intent.putExtra("type", 1);
										IntentUtils.startActivity(getActivity(), intent);

									}
								})
						.setNegativeButton(R.string.dialog_btn_cancel, null)
						.show();
			} else {
				ToastUtils.showToast((CharSequence) result.message);
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

		@Override
		public void onComplete() {
			// Closes the loading dialog opened by addCollection, whether the request succeeded or
			// not.
			dismissLoadingDialog();
		}
	};

	private ApiRequestListener<CommonData> delCollectionListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData result) {
			handleCancelResult(result);
		}

		// On success, removes the brand from CollectionCache by brandId. The adapter redraws in
		// every case so the item's collect state is updated.
		public void handleCancelResult(CommonData result) {
			if (result.success) {
				synchronized (CollectionCache.class) {
				    CollectionCache.removeCollectionEvent(MineBexApplication.getApp(), brandId);
				}
				ToastUtils.showToast((CharSequence) "已取消");
			} else {
				ToastUtils.showToast((CharSequence) result.message);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);

		}

		@Override
		public void onComplete() {
			// Closes the loading dialog opened by removeCollection.
			dismissLoadingDialog();
		}
	};
	/**
	 * Ids of the last clicked show, written by posterClickListener and read when requests are
	 * built and answered.
	 */
	int eventId;
	int brandId;
	long beginTime;

	/**
	 * Shows a loading dialog, which the listener's onComplete closes, and sends the event and
	 * brand ids.
	 */
	final void addCollection() {
		showLoadingById(R.string.loading);
		addCollectionRequest = new AddCollectionEventRequest();
		addCollectionRequest.setEventId(eventId).setBrandId(brandId)
				.setRequestListener(addCollectionListener);
		addRequestToQueue(addCollectionRequest);
	}

	/**
	 * Removal is keyed by brand only, with the id sent as a string.
	 */
	final void removeCollection() {
		showLoadingById(R.string.loading);
		delCollectionRequest = new DelCollectionEventRequest();
		delCollectionRequest.setBrandId(brandId + "").setRequestListener(
				delCollectionListener);
		addRequestToQueue(delCollectionRequest);
	}

}
