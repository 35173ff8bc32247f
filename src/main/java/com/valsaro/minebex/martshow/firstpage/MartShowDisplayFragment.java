/*
 * Shows a paginated list of mart shows loaded from the URL in the fragment arguments, with a stack
 * of ad slots in a list header above it. onCreateView reads the arguments or the saved state and
 * picks an adapter. It then either redraws the retained results or calls onRefresh, which queues a
 * page-1 ChannelRequest whose listener replaces the list through inflateHomePage. Scrolling to the
 * bottom calls onMore, which asks for page mPage + 1 and appends the reply. mMartShowRequest and
 * mCanLoadMore are shared by both paths and decide when another page may be fetched. Ad slots are
 * built from MineBexAdsManager and rebuilt when an AdsEvent arrives on EventBus; back-to-top and
 * top-bar visibility are also posted as EventBus events.
 */
package com.valsaro.minebex.martshow.firstpage;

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
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.CategoryBrandAdapter;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.firstpage.adapter.PosterListAdapter;
import com.valsaro.minebex.martshow.firsttabpage.channel.request.ChannelRequest;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.tomorrow.BigBrandAdapter;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.OnIndividualDialogListener;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the list, its header ad slots and the collect/uncollect actions raised from
 * BigBrandAdapter rows.
 */
@PageTrack2
public class MartShowDisplayFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener,
		PullToRefreshBase.OnShowTopListener {

	/**
	 * Header slot views are built in code the first time they are null and are then reused; each
	 * starts GONE until its ads arrive.
	 */
	@ViewInject
	private View mCategoryView;
	@ViewInject
	private LinearLayout mHeadLayout;
	@ViewInject
	private LinearLayout mHeaderAdsContainer;
	/**
	 * Assigned only at the end of the list setup in onCreateView; the request listeners and scroll
	 * callbacks read it later.
	 */
	@ViewInject
	private AutoLoadMoreListView mListView;
	@ViewInject
	private EmptyView mEmptyView;

	@ViewInject
	private ImageView mMartShowTomorrowView;
	@ViewInject
    private LinearLayout mBigPosterLayout;

    private BackToTopButton mBackToTopButton;

	/**
	 * Holds the URL after preProcessUrl; the saved state stores this processed form, so restoring
	 * it skips preProcessUrl.
	 */
	private String mApiUrl;
	private String mCat;
	private String mTitle;

	private BaseDataAdapter mAdapter;
	/**
	 * Last page-1 result, extended by later pages; it outlives the view, so a recreated view can
	 * redraw without a request, and onDestroy clears it.
	 */
	private OverseaMartList results;
	/**
	 * The single request slot shared by refresh and load-more: onRefresh cancels an unfinished
	 * one, and onMore starts only when it is null or finished.
	 */
	private ChannelRequest mMartShowRequest;

	/**
	 * When true, rows use BigBrandAdapter and pages hold 20 items instead of 30.
	 */
	private boolean isDouble = false;

	/**
	 * Page number of the newest page shown; the next load-more asks for this plus one.
	 */
	private int mPage = 1;
	/**
	 * The 30 here is replaced in onCreateView by 20 or 30, depending on isDouble.
	 */
	private int PAGE_SIZE = 30;

	/**
	 * Gate read by the load-more helper: false while a refresh is pending, otherwise taken from
	 * the server's has_more flag.
	 */
	private boolean mCanLoadMore = true;


	/**
	 * 设定页面总条数
	 */
	protected int mTotalNum;
	/**
	 * Handles page-1 replies from onRefresh and replaces the whole list.
	 */
	private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

		@Override
		public void onComplete() {
			// Ends the pull-to-refresh indicator after both success and error.
			mListView.onRefreshComplete();
		}

        @Override
        public void onSuccess(OverseaMartList result) {
            // Keeps the reply as the new base list that later pages append to.
            results = result;
			mTotalNum = results.mCount;
            inflateHomePage(results);
            mListView.onLoadMoreCompleted();
            mListView.onRefreshComplete();
        }

		@Override
		public void onError(Exception e) {
			// Re-enables load-more, which onRefresh had turned off before sending.
			mCanLoadMore = true;
			((BaseActivity) getActivity()).handleException(e);
			// The failed state with a retry button appears only if no cached copy exists, either
			// because the cache key is empty or because CacheManager has no model under it;
			// otherwise the cached content stays visible.
			if (mMartShowRequest != null && (TextUtils.isEmpty(mMartShowRequest.getCacheKey()) || CacheManager.getModel(
					AppHelper.getApplication(), mMartShowRequest.getCacheKey(), OverseaMartList.class) == null)) {
				mEmptyView.resetAsFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MartShowDisplayFragment.this.onRefresh();
						// Shows the fetching state right after the new refresh is queued.
						mEmptyView.resetAsFetching();
					}
				});
			}
		}
	};

	/**
	 * Handles replies for page 2 onward, which onMore requests.
	 */
	private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {

		@Override
		public void onSuccess(OverseaMartList results) {
			// Appends to the retained results so a later redraw from results also shows the extra
			// pages.
			MartShowDisplayFragment.this.results.mMartShows.addAll(results.mMartShows);
			// A reply with a page size of 0 ends loading for now, and load-more is turned back on
			// 300 ms later so a later scroll to the bottom can ask again.
			if (results.mPageSize == 0) {
				mCanLoadMore = false;
				mEmptyView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCanLoadMore = true;
					}
				}, 300);
			} else {
				// Takes the page number from the server reply, so the next request asks for the
				// page after the one actually returned.
				mPage = results.mPage;
                MartShowDisplayFragment.this.results.mPage = mPage;
                mAdapter.getData().addAll(results.mMartShows);
                mAdapter.notifyDataSetChanged();
				// Only a has_more value of exactly 1 allows another page.
				mCanLoadMore = results.has_more == 1;
			}
			mTotalNum = results.mCount;
			((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
		}

		// Marks the load as failed in the list footer and leaves mPage unchanged, so the next try
		// asks for the same page.
		@Override
		public void onError(Exception e) {
			((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
		}
	};

	public MartShowDisplayFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Maps the last visible list position to an adapter index by subtracting the header rows; for
	 * example, position 6 with one header gives index 5. Returns null before the view and adapter
	 * exist.
	 */
	public String getAnalyseId() {
		String result = null;
		if (mListView != null && mAdapter != null) {
			int pos = mListView.getRefreshableView().getLastVisiblePosition()
					- mListView.getRefreshableView().getHeaderViewsCount();
			result = mAdapter.getAnalyseIds(pos);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);

		AutoLoadMoreListView listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
		((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

			// Lets the list's own load-more trigger check the same gate that the listeners update.
			@Override
			public boolean canLoadMore() {
				return mCanLoadMore;
			}

			@Override
			public void onLoadMore() {
				// Checks the gate again, because it may have changed between the check and this
				// call.
				if (mCanLoadMore) {
					onMore();
				}
			}
		});
		// Only pull-down refresh is enabled; the bottom of the list is handled by the auto
		// load-more helper instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				MartShowDisplayFragment.this.onRefresh();
			}
		});
		// The show-top callback is wired only when the host activity implements
		// OnIndividualDialogListener.
		if(getActivity()!=null && getActivity() instanceof OnIndividualDialogListener){
			listView.setmOnShowTopListener(this);
		}
		mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		listView.setEmptyView(mEmptyView);
		// The header container is added before setAdapter below, which older ListView versions
		// require for header views.
		mHeaderAdsContainer = new LinearLayout(getActivity());
		mHeaderAdsContainer.setBackgroundColor(getResources().getColor(R.color.bg_base));
		mHeaderAdsContainer.setOrientation(LinearLayout.VERTICAL);
		listView.getRefreshableView().addHeaderView(mHeaderAdsContainer);


		// A restored state takes priority over the arguments, and its URL is already processed.
		if (savedInstanceState != null) {
			mApiUrl = savedInstanceState.getString("api_url");
			isDouble = savedInstanceState.getBoolean("is_double", false);
			mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
		} else {
			mApiUrl = getArguments().getString("api_url");
			mApiUrl = preProcessUrl(mApiUrl);
			isDouble = getArguments().getBoolean("is_double", false);
			mCat = getArguments().getString("cat");
			mTitle = getArguments().getString("title");
		}

		// Adapter choice: the double layout uses BigBrandAdapter; otherwise a missing category
		// gives a PosterListAdapter and a set category gives a CategoryBrandAdapter.
		if (isDouble) {
			PAGE_SIZE = 20;
			mAdapter = new BigBrandAdapter(getActivity(), new ArrayList<>(), mDealCollection);
		} else {
			PAGE_SIZE = 30;
			if (TextUtils.isEmpty(mCat)) {
				mAdapter = new PosterListAdapter(getActivity(), mTitle, getClass().getSimpleName());
			} else {
				mAdapter = new CategoryBrandAdapter(getActivity(), mTitle, mTitle, this.getClass().getSimpleName());
			}
		}

		// Attaches the adapter chosen above to the inner ListView.
		listView.getRefreshableView().setAdapter(mAdapter);

		((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).setOnExtraTouchListener(this);

		mListView = listView;

		// The fetching state shows until data or an error arrives; retained results are redrawn at
		// once instead of being fetched again.
		mEmptyView.resetAsFetching();
		if (results != null)
			inflateHomePage(results);
		else
			onRefresh();

		// Clears the header, then adds the slots; the call order sets their top-to-bottom order
		// wherever a slot view is created fresh.
		mHeaderAdsContainer.removeAllViews();
		addHeadAds();
		addCategoryAds();
        addBigPoster();
		// The tomorrow ad appears only on the tab whose title equals the tomorrow_tab string.
		if (TextUtils.equals(getString(R.string.tomorrow_tab), mTitle))
			addMartShowTomorrowAds();
		// Banner ads for this category are handed to PosterListAdapter, with 1 as the second
		// argument to setBannerAdsLight.
		if(mAdapter instanceof PosterListAdapter){
			List<Ads> adses = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartShowCatInsertBanners, mCat);
			// insert banners into the list
			((PosterListAdapter)mAdapter).setBannerAdsLight(adses, 1);
		}
		mAdapter.notifyDataSetChanged();		
		mBackToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
		setBackToTop();

        // Registers for onEventMainThread(AdsEvent); onDestroyView unregisters it.
        EventBus.getDefault().register(this);

		return view;
	}

	/**
	 * set back to top on martshow list view.
	 */
	public void setBackToTop(){
		// Both scroll directions use the same rule: a first visible position above 5 posts
		// ShowBackTopEvent, and otherwise HideBackTopEvent is posted. For example, position 6
		// shows the button and position 5 hides it.
		MotionTrackListView.ScrollDirectionCallback callback=new MotionTrackListView.ScrollDirectionCallback(){
			@Override
			public void onScrollUp() {
				if(mListView.getRefreshableView().getFirstVisiblePosition()>5){
					EventBus.getDefault().post(new ShowBackTopEvent());
				}else{
					EventBus.getDefault().post(new HideBackTopEvent());
				}
			}

			@Override
			public void onScrollDown() {
				if(mListView.getRefreshableView().getFirstVisiblePosition()>5){
					EventBus.getDefault().post(new ShowBackTopEvent());
				}else{
					EventBus.getDefault().post(new HideBackTopEvent());
				}
			}
		};
		// Replaces any scroll listener already set on the list.
		MotionTrackListView.DirectionScrollListener wrapper = new MotionTrackListView.DirectionScrollListener(callback);
        mListView.setOnScrollListener(wrapper);
	}

	/**
	 * Adjusts the raw URL before the first request. A search URL such as
	 * ".../martshow/search/x.html" becomes ".../x-1.html", and String.replace changes every
	 * ".html" in it. A logged-in user's mGenderAgeKey replaces each "gender_age" substring; with
	 * no user, the placeholder is left in place.
	 */
	private String preProcessUrl(String url) {
		if (url.contains("martshow/search")) {
			if (!url.endsWith("-1.html")) {
				url = url.replace(".html", "-1.html");
			}
		}
		if (UserManager.getUser() != null) {
			url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
		}
		return url;
	}

	/**
	 * Rebuilds the list from a page-1 result: it records the page, clears the adapter, fills it
	 * the way the adapter type needs, then sets the load-more gate from has_more.
	 */
	private void inflateHomePage(OverseaMartList result) {
		mPage = result.mPage;
		mAdapter.clear();
		// BigBrandAdapter receives the whole result, while PosterListAdapter receives the image
		// ratio and the show list.
		if (mAdapter instanceof BigBrandAdapter) {
			((BigBrandAdapter) mAdapter).addMartShows(result);
		} else if (mAdapter instanceof PosterListAdapter) {
			((PosterListAdapter) mAdapter).setRatio(result.mImgWidth, result.mImgHeight);
			if (result != null && result.mMartShows != null && result.mMartShows.size() > 0) {
				((PosterListAdapter) mAdapter).appendMartShows(result.mMartShows);
				List<Ads> adses = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartShowCatInsertBanners, mCat);
				// insert banners into the list
				((PosterListAdapter)mAdapter).setBannerAdsLight(adses, 1);
			} else {
				// An empty show list replaces the empty view with the no-recommendation message
				// and a go-to-home button.
				mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
			}
		}
		mAdapter.notifyDataSetChanged();
		// Only has_more == 1 allows the first load-more after a refresh.
		mCanLoadMore = result.has_more == 1;
		mListView.onRefreshComplete();
	}

	protected boolean mSwitchFinish;
	/**
	 * Sets mSwitchFinish to true on every visibility change, whether the fragment becomes visible
	 * or hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mSwitchFinish = true;
	}

	/**
	 * 添加顶部广告位
	 */
	private void addHeadAds() {
		// Top ads exist only for a category page and are looked up by mCat.
		if (!TextUtils.isEmpty(mCat)) {
			List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartShowCated, mCat);

			// The slot is created once and stays hidden until a non-null ad list arrives.
			if (mHeadLayout == null) {
				mHeadLayout = new LinearLayout(getActivity());
				mHeadLayout.setOrientation(LinearLayout.VERTICAL);
				mHeadLayout.setVisibility(View.GONE);
				mHeaderAdsContainer.addView(mHeadLayout);
			}
			// Any non-null list, even an empty one, makes the slot visible and rebuilds its images
			// from scratch.
			if (ads != null) {
				mHeadLayout.setVisibility(View.VISIBLE);
				mHeadLayout.removeAllViews();
				for (Ads item : ads) {
					CustomImageView itemView = new CustomImageView(getActivity());
					itemView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Each image fills the screen width, and its height keeps the ad's ratio. For
					// example, a 640x200 ad on a 1080-pixel screen gives 1080*200/640 = 337. A
					// zero width or height falls back to a 100/640 ratio, giving 168.
					int itemHeight = 0;
					int ScreenSize = ScreenSizeUtil.getScreenWidth(getActivity());
					if (item.width == 0 || item.height == 0) {
						itemHeight = ScreenSize * 100 / 640;
					} else {
						itemHeight = ScreenSize * item.height / item.width;
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
					itemView.setLayoutParams(params);
                    ImageLoader.with(this).load(item.img).into(itemView);
					// The tag carries the ad to the click handler, which reads it back with
					// getTag.
					itemView.setTag(item);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tap logs two analytics events with the page title, then opens
							// the ad.
							MobclickAgent.onEvent(getActivity(), "kMartshowDisplayBanner", mTitle);
                            MobclickAgent.onEvent(getActivity(), "kMartshowTop", mTitle);
							AdRouter.openAd((Ads) v.getTag(), getActivity());
						}
					});
					mHeadLayout.addView(itemView);
				}


			}
		}
	}

    /**
     * 添加大海报样式功能位
     */
    private void addBigPoster() {
        // Big poster ads exist only for category pages, keyed by mCat, and use the same
        // create-once, hidden-until-loaded slot as the top ads.
        if (!TextUtils.isEmpty(mCat)) {
            List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartshowHeaderBanners, mCat);
            if (mBigPosterLayout == null) {
                mBigPosterLayout = new LinearLayout(getActivity());
                mBigPosterLayout.setOrientation(LinearLayout.VERTICAL);
                mBigPosterLayout.setVisibility(View.GONE);
                mHeaderAdsContainer.addView(mBigPosterLayout);
            }
            if (ads != null) {
                mBigPosterLayout.removeAllViews();
                mBigPosterLayout.setVisibility(View.VISIBLE);

                for (Ads item:ads){
                    LayoutInflater inflater = (LayoutInflater) MartShowDisplayFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View itemView = inflater.inflate(R.layout.martshow_item_martshow_inner_ads, null);
                    TextView tv_tile = (TextView) itemView.findViewById(R.id.tv_tile);
                    TextView tv_time_desc = (TextView) itemView.findViewById(R.id.tv_time_desc);
                    ImageView iv_time_image = (ImageView) itemView.findViewById(R.id.iv_time_image);
                    SelectableRoundedImageView iv_main_img = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_main_img);
                    int itemHeight = 0;
                    // With a zero width or height, the ad's own height is used directly, so a zero
                    // height gives a zero-height image.
                    if (item.width == 0 || item.height == 0) {
                        itemHeight = item.height;
                    } else {
                        // The width is the screen minus 32dp of margin, scaled by the ad's ratio.
                        // For example, a 1080-pixel screen at density 3 gives 984, so a 600x300 ad
                        // gets a height of 984*300/600 = 492.
                        itemHeight =   (ScreenSizeUtil.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 32))*item.height/item.width;

                    }
                    iv_main_img.getLayoutParams().height = itemHeight;
                    ImageLoader.with(this).load(item.img).into(iv_main_img);
                    itemView.setTag(item);
                    tv_tile.setText(item.title);
                    // The clock icon stays hidden unless the time checks below apply.
                    iv_time_image.setVisibility(View.INVISIBLE);
                    // Only ads whose begin has passed and whose end has not yet come are shown;
                    // any other ad is built but never added to the slot.
                    if (TimeUtils.elapsedSince(item.begin) > 0 && TimeUtils.elapsedSince(item.end) < 0) {
                        // Negating the elapsed time since the end turns it into the positive time
                        // that remains, shown after the "剩" prefix.
                        tv_time_desc.setText("剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(item.end)));
                        // Within 24 * 3600 of the end, the countdown turns red with the urgent
                        // icon; otherwise it uses grey text and the default icon.
                        if (TimeUtils.elapsedSince(item.end) > -24 * 3600) {
                            tv_time_desc.setTextColor(getActivity().getResources().getColor(R.color.bg_red));
                            iv_time_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.martshow_ic_default_time3));
                            iv_time_image.setVisibility(View.VISIBLE);
                        } else {
                            tv_time_desc.setTextColor(getActivity().getResources().getColor(R.color.text_main_99));
                            iv_time_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.martshow_ic_default_time));
                            iv_time_image.setVisibility(View.VISIBLE);
                        }

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity(), "kMartshowDisplayBanner", mTitle);
                                MobclickAgent.onEvent(getActivity(), "kMartshowTop", mTitle);
                                AdRouter.openAd((Ads) v.getTag(), getActivity());
                            }
                        });

                        mBigPosterLayout.addView(itemView);
                    }

                }
            }
        }
    }

    /**
	 * 明日上架广告位
	 */
	private void addMartShowTomorrowAds() {
		// Tomorrow ads are not keyed by category, and only the first ad in the list is shown.
		List<Ads> ads = null;
		ads = MineBexAdsManager.getInstance().getAds(AdsType.MartshowTomorrowAds);
		if (mMartShowTomorrowView == null) {
			mMartShowTomorrowView = new CustomImageView(getActivity());
			mMartShowTomorrowView.setScaleType(ImageView.ScaleType.FIT_XY);
			mMartShowTomorrowView.setVisibility(View.GONE);
			mHeaderAdsContainer.addView(mMartShowTomorrowView);
		}
		// A null or empty list leaves the slot hidden, and an earlier image is kept as it was.
		if (ads != null && !ads.isEmpty()) {
			mMartShowTomorrowView.setVisibility(View.VISIBLE);
			final Ads entity = ads.get(0);

			int itemHeight = 0;
			int ScreenSize = ScreenSizeUtil.getScreenWidth(getActivity());
			// Uses the same sizing rule as the top ads, with a 100/640 fallback ratio when the ad
			// has no size.
			if (entity.width == 0 || entity.height == 0) {
				itemHeight = ScreenSize * 100 / 640;
			} else {
				itemHeight = ScreenSize * entity.height / entity.width;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
			mMartShowTomorrowView.setLayoutParams(params);
            ImageLoader.with(this).load(entity.img).into(mMartShowTomorrowView);
			mMartShowTomorrowView.setTag(entity);
			mMartShowTomorrowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "kMartshowDisplayBanner", mTitle);
					AdRouter.openAd((Ads) v.getTag(), getActivity());
				}
			});
		}
	}

	/**
	 * 添加分类广告位
	 */
	private void addCategoryAds() {
		// Category ads need a category and at least two ads; with fewer, the slot stays hidden.
		if (!TextUtils.isEmpty(mCat)) {
			List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartShowCategoryAds, mCat);

			if (mCategoryView == null) {
				mCategoryView = LayoutInflater.from(getActivity()).inflate(R.layout.martshow_item_category_ads, null);
				mCategoryView.setVisibility(View.GONE);
				mHeaderAdsContainer.addView(mCategoryView);
			}
			if (ads != null && ads.size() >= 2) {
				mCategoryView.setVisibility(View.VISIBLE);
				LinearLayout ll_01 = (LinearLayout) mCategoryView.findViewById(R.id.ll_01);
				LinearLayout ll_02 = (LinearLayout) mCategoryView.findViewById(R.id.ll_02);
				CustomImageView image_01 = (CustomImageView) mCategoryView.findViewById(R.id.iv_01);
				CustomImageView image_02 = (CustomImageView) mCategoryView.findViewById(R.id.iv_02);
				CustomImageView image_03 = (CustomImageView) mCategoryView.findViewById(R.id.iv_03);
				CustomImageView image_04 = (CustomImageView) mCategoryView.findViewById(R.id.iv_04);

				int ScreenSize = ScreenSizeUtil.getScreenWidth(getActivity());
				// Two or three ads fill only the first row, so a third ad is not shown. Four or
				// more fill both rows with the first four ads.
				if (ads.size() == 2 || ads.size() == 3) {
					ll_02.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The single visible row gets 9dp of top and bottom margin.
					params.setMargins(0, DisplayUtils.dip2px(getActivity(), 9), 0, DisplayUtils.dip2px(getActivity(), 9));
					ll_01.setLayoutParams(params);
					int itemHeight = 0;
					if (ads.get(0).width == 0 || ads.get(0).height == 0) {
						// Each image is half of the screen width minus 6dp. The fallback height
						// uses a 150/372 ratio: for example, a 1080-pixel screen at density 3
						// gives (1080-18)/2 = 531, and 531*150/372 = 214.
						itemHeight = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2 * 150 / 372;
					} else {
						// The first ad's ratio sets the height of every image in the slot.
						itemHeight = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2 * ads.get(0).height / ads.get(0).width;
					}

					image_01.getLayoutParams().height = itemHeight;
					image_01.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					image_02.getLayoutParams().height = itemHeight;
					image_02.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					ImageLoader.with(this).load(ads.get(0).img).into(image_01);
					ImageLoader.with(this).load(ads.get(1).img).into(image_02);
					image_01.setTag(ads.get(0));
					image_02.setTag(ads.get(1));
					image_01.setOnClickListener(onAdsClickListener);
					image_02.setOnClickListener(onAdsClickListener);
				} else {
					// Uses the same sizing as the one-row case, applied to all four images.
					int itemHeight = 0;
					if (ads.get(0).width == 0 || ads.get(0).height == 0) {
						itemHeight = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2 * 150 / 372;
					} else {
						itemHeight = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2 * ads.get(0).height / ads.get(0).width;
					}
					image_01.getLayoutParams().height = itemHeight;
					image_01.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					image_02.getLayoutParams().height = itemHeight;
					image_02.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					image_03.getLayoutParams().height = itemHeight;
					image_03.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					image_04.getLayoutParams().height = itemHeight;
					image_04.getLayoutParams().width = (ScreenSize - DisplayUtils.dip2px(getActivity(), 6)) / 2;
					ImageLoader.with(this).load(ads.get(0).img).into(image_01);
					ImageLoader.with(this).load(ads.get(1).img).into(image_02);
					ImageLoader.with(this).load(ads.get(2).img).into(image_03);
					ImageLoader.with(this).load(ads.get(3).img).into(image_04);
					image_01.setTag(ads.get(0));
					image_02.setTag(ads.get(1));
					image_03.setTag(ads.get(2));
					image_04.setTag(ads.get(3));
					image_01.setOnClickListener(onAdsClickListener);
					image_02.setOnClickListener(onAdsClickListener);
					image_03.setOnClickListener(onAdsClickListener);
					image_04.setOnClickListener(onAdsClickListener);
				}
			}
		}
	}

	/**
	 * Shared tap handler for the category images; it logs the page title joined with the ad title,
	 * then opens the ad stored in the tag.
	 */
	private View.OnClickListener onAdsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Ads item = (Ads) v.getTag();
			MobclickAgent.onEvent(getActivity(),"kCategoryProClick", mTitle+ "-" + item.title);
            AdRouter.openAd(item,getActivity());
		}
	};

	/**
	 * Runs on the main thread when the ads manager posts an AdsEvent. On success, it rebuilds only
	 * the slot that matches the ad type, applying the same conditions as onCreateView. The adapter
	 * is refreshed whether or not the event succeeded.
	 */
	public void onEventMainThread(AdsEvent event) {
		if (event.success) {
			if (event.adsType == AdsType.MartShowCated) {
				addHeadAds();
			} else if (event.adsType == AdsType.MartshowTomorrowAds) {
				if (TextUtils.equals(getString(R.string.tomorrow_tab), mTitle))
					addMartShowTomorrowAds();
			}else if (event.adsType == AdsType.MartshowHeaderBanners) {
                addBigPoster();
            }
             else if (event.adsType == AdsType.MartShowCategoryAds) {
				addCategoryAds();
			}
			else if (event.adsType == MineBexAdsManager.AdsType.MartShowCatInsertBanners){
				if(mAdapter instanceof PosterListAdapter){
					List<Ads> adses = MineBexAdsManager.getInstance().getAdsForKey(AdsType.MartShowCatInsertBanners, mCat);
					// insert banners into the list
					((PosterListAdapter)mAdapter).setBannerAdsLight(adses, 1);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Saves only the four settings needed to rebuild the request and adapter; the list data itself
	 * is not saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("api_url", mApiUrl);
		outState.putBoolean("is_double", isDouble);
		outState.putString("cat", mCat);
		outState.putString("title", mTitle);
	}

	/**
	 * Starts over from page 1. It cancels an unfinished request and turns off load-more until the
	 * reply sets the gate again.
	 */
	private void onRefresh() {
		if (mMartShowRequest != null && !mMartShowRequest.isFinished)
			mMartShowRequest.finish();

		mCanLoadMore = false;
		//开始请求
        mMartShowRequest = new ChannelRequest(mApiUrl, mCat);
		mMartShowRequest.setPage(1);
		mMartShowRequest.setSize(PAGE_SIZE);
		mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);
	}

	/**
	 * Does nothing while any request is pending, so a load-more trigger during a refresh is
	 * dropped and not queued.
	 */
	private void onMore() {
		if (mMartShowRequest == null || mMartShowRequest.isFinished) {
				mMartShowRequest = new ChannelRequest(mApiUrl, mCat);
				mMartShowRequest.setPage(mPage + 1);
				mMartShowRequest.setSize(PAGE_SIZE);
				mMartShowRequest.setRequestListener(mOnMoreListener);
        addRequestToQueue(mMartShowRequest);
		}
	}

	/**
	 * Unregisters the EventBus subscriber registered in onCreateView and closes any loading
	 * dialog.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        EventBus.getDefault().unregister(this);
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the retained list along with the fragment instance.
		results = null;
	}


	/**
	 * Collect or uncollect from a brand row. A logged-out user is sent to login. Otherwise the ids
	 * are stored in fields that the callbacks read, and an action URL is routed.
	 */
	private BigBrandAdapter.CollectionListener mDealCollection = new BigBrandAdapter.CollectionListener() {

		@Override
		public void onCollectionClick(boolean needDelCollect, int eventId, int brandId, long beginTime) {
			if (!UserManager.isLoggedIn()) {
				BrandNavigator.requireLogin(getActivity());
			} else {
				mEventId = eventId;
				mGmtBegin = beginTime;
				mBrandId = brandId;
				// Uncollecting sends only the brand id; collecting also sends the event id.
				if (needDelCollect) {
					//需要取消收藏
					String url = String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d", mBrandId);
					ActionRouter.route(url, delCollectionCallBack);

				} else {
					String url = String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d", mEventId, mBrandId);
					ActionRouter.route(url, addCollectionCallback);
				}
			}
		}
	};
	/**
	 * 收藏品牌id
	 */
	private int mBrandId;
	/**
	 * 收藏闪购场次id
	 */
	private int mEventId;
	/**
	 * 收藏场次开始时间
	 */
	private long mGmtBegin;

	/**
	 * 添加收藏接口
	 */
	public ActionCallback addCollectionCallback = new ActionCallback() {
		// Parses the JSON string result. On success, it records the brand and begin time in
		// CollectionStore and refreshes the list so rows show the new state.
		@Override
		public void onSuccess(ActionResult response, Object data) {
			CollectionResult result = JsonUtil2.fromJson5((String) data, CollectionResult.class);
			if (result.success) {
				CollectionEvent event = new CollectionEvent();
				event.brandId = mBrandId;
				event.beginTime = mGmtBegin;
				CollectionStore.addEvent(AppHelper.getApplication(), event);
				ToastUtils.showToast("已收藏");
				mAdapter.notifyDataSetChanged();
			} else if (TextUtils.equals("out_of_limit", result.data)) {
				new AlertDialog.Builder(AppHelper.getApplication()).setTitle(R.string.dialog_title_notice).setMessage(result.message)
						.setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = BrandNavigator.getCollectionIntent();
								intent.putExtra("type", 1);
								BrandNavigator.startActivityAnimFromLeft(getActivity(), intent);
							}
						}).setNegativeButton(R.string.dialog_btn_cancel, null).show();
			} else {
				ToastUtils.showToast(result.message);
			}
		}

		// Failures show nothing here; onComplete still closes the loading dialog.
		@Override
		public void onFailure(ActionResult response, Throwable cause) {
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};
	/**
	 * 删除收藏
	 */
	public ActionCallback delCollectionCallBack = new ActionCallback() {
		@Override
		public void onSuccess(ActionResult response, Object data) {
			// On success, removes the stored collection by brand id; in every success case the
			// list is refreshed afterward.
			CollectionResult result = JsonUtil2.fromJson5((String) data, CollectionResult.class);
			if (result.success) {
				CollectionStore.removeEvent(AppHelper.getApplication(), mBrandId);
				ToastUtils.showToast("已取消");
			} else {
				ToastUtils.showToast(result.message);
			}

			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(ActionResult response, Throwable cause) {
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};

	//双击主Tab事件
	public void notifyDoubleClickUpdata(){
		// A double tap on the main tab scrolls back to the top.
		goBackTop();
	}

	@Override
	public void onShowTop() {
		EventBus.getDefault().post(new ShowTopBarEvent());
	}

	/**
	 * Jumps to the first row, hides the back-to-top button and shows the top bar; it does nothing
	 * before the list view exists.
	 */
	public void goBackTop(){
		if(mListView!=null){
			mListView.getRefreshableView().setSelection(0);
			EventBus.getDefault().post(new HideBackTopEvent());
			onShowTopBar();
		}
	}

	/**
	 * Posts the event that shows the top bar.
	 */
	@Override
	public void onShowTopBar() {
		EventBus.getDefault().post(new ShowTopBarEvent());
	}

	/**
	 * Posts the event that hides the top bar.
	 */
	@Override
	public void onHideTopBar() {
		EventBus.getDefault().post(new HideTopBarEvent());
	}

}
