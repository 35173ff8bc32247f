/*
 * Shows the home page's recommend tab: a pull-to-refresh list with a looping ad header and a
 * two-square ad header above paged product rows. onCreateView reads the fragment settings and
 * initView builds the adapter, list, headers and scroll listener. The first fetch starts from
 * onActivityCreated or setUserVisibleHint, whichever finds both a view and visibility. onRefresh
 * loads page 1 and replaces the adapter data, and onLoadMore appends the next page. EventBus
 * carries login and logout refresh triggers in and posts top-bar and back-to-top events out.
 * Exposure tracking is set up in getPageListener, and mRecordDelay holds a refresh's tracking call
 * until that has happened.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.firsttabpage.header.LoopAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.RecomTwoSquaresHeader;
import com.valsaro.minebex.martshow.firsttabpage.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecommend;
import com.valsaro.minebex.martshow.firsttabpage.recommend.request.GetRecomRequest;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 首页->推荐
@AdsSchema(value = {279, 98})
@PageTrack2
public class RecommendFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarCallback {
	// Key for the show type in both the arguments and the saved state; a value of 1 raises the
	// back-to-top threshold to 8 and is also passed to the adapter.
	public static final String EXTRA_SHOWTYPE = "EXTRA_SHOWTYPE";

	private final String TAG = "RecommendFragment";

	@ViewInject
	private AutoLoadMoreListView mListView;
	@ViewInject
	private AutoLoadMoreListView.LoadMoreListView mRefreshableView;
	@ViewInject
	protected EmptyView mEmptyView;
	// Read from the "cat" entry and passed to both ad headers when they are built.
	@AdsField
	private String mKey;
	private String mTitle;
	private RecommendAdapter mAdapter;
	private int mScreenWidth = 0;
	private boolean mHasMore = true;
	private int mShowType = 0;
	// Last successful refresh result, reused to refill the adapter without a new request; cleared
	// in onDestroyView so a rebuilt view fetches again.
	private MartShowRecommend mResult = null;

	// Last page shown. A refresh resets it to 1, and load more asks for this plus one and only
	// increments on success. For example, after a refresh, load more asks for page 2; if that
	// fails, the next try asks for page 2 again.
	private int mCurPageNum = 1;
	private int mCurPageSize = 20;

	// When true, the first load runs in onActivityCreated even if the tab was never reported
	// visible.
	private boolean mIsAct = false;
	// Set only once initView has run, so setUserVisibleHint never triggers a load before the list
	// and adapter exist.
	private boolean mIsOnCreateViewInvoke = false;
	private boolean mIsVisibleToUser = false;
	private ListViewPullAnalyser mProductListShowListener;

	private LoopAdsHeader mRecomLoopAds = null;
	private RecomTwoSquaresHeader mRecomTwoShortcuts = null;

	// The first visible list position must exceed this to show the back-to-top button. It is 5 by
	// default and 8 for show type 1; header views count as positions.
	private int mShowTopIndex = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_recommend, container, false);

		mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);

		// Saved state wins over the arguments and uses the same keys that onSaveInstanceState
		// writes. On a fresh creation, getArguments must not be null.
		if (savedInstanceState != null) {
			mKey = savedInstanceState.getString("cat");
			mTitle = savedInstanceState.getString("title");
			mIsAct = savedInstanceState.getBoolean("isAct");
			mShowType = savedInstanceState.getInt(EXTRA_SHOWTYPE);
		} else {
			mKey = getArguments().getString("cat");
			mTitle = getArguments().getString("title");
			mIsAct = getArguments().getBoolean("isAct");
			mShowType = getArguments().getInt(EXTRA_SHOWTYPE);
		}

		// Must follow the reads above, because initView uses mShowType for the threshold and the
		// adapter and mKey for the ad headers.
		initView(mFragmentView);
		mIsOnCreateViewInvoke = true;
		// The guard matters because onCreateView can run again on the same instance, and EventBus
		// throws if a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loads only if the tab is already visible or mIsAct is set; otherwise the load waits for
		// setUserVisibleHint. A cached mResult is shown without a request.
		if (mIsVisibleToUser || mIsAct) {
			if (mResult != null) {
				inflateHomePage(mResult);
			} else {
				onRefresh();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the first true hint is acted on, since mIsVisibleToUser is never set back to false
		// here. If it arrives before the view exists, the flag is kept and onActivityCreated does
		// the load.
		if (!mIsVisibleToUser) {
			mIsVisibleToUser = isVisibleToUser;
			if (mIsOnCreateViewInvoke && isVisibleToUser) {
				if (mResult != null) {
					inflateHomePage(mResult);
				} else {
					onRefresh();
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cat", mKey);
		outState.putString("title", mTitle);
		outState.putBoolean("isAct", mIsAct);
		outState.putInt(EXTRA_SHOWTYPE, mShowType);
	}

	@Override
	public void onPause() {
		super.onPause();
		// mRecomLoopAds is created in initView, so the auto-scroll calls depend on the view having
		// been created.
		mRecomLoopAds.pauseAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		mRecomLoopAds.resumeAutoScroll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mIsVisibleToUser stays true, so after the view is rebuilt, onActivityCreated fetches
		// fresh data because mResult is now null.
		mResult = null;
		mIsOnCreateViewInvoke = false;
		mRecomLoopAds.release();
	}

	@Override
	public void notifyAdapterUpdate(Bundle args) {
	}

	/**
	 * 双击事件，返回顶部
	 */
	@Override
	public void notifyDoubleClickUpdata() {
		goBackTop();
	}

	/*****************
	 * 返回顶部事件，并控制返回顶部按钮显示与隐藏
	 ******************/
	public void setBackToTop() {
		// Both scroll directions apply the same check, and a show or hide event is posted on every
		// callback.
		MotionTrackListView.ScrollDirectionCallback scrollCallback = new MotionTrackListView.ScrollDirectionCallback() {

			@Override
			public void onScrollUp() {
				int FirstVisiblePosition = ((ListView) mListView.getRefreshableView()).getFirstVisiblePosition();
				if (FirstVisiblePosition > mShowTopIndex) {
					EventBus.getDefault().post(new ShowBackTopEvent());
				} else {
					EventBus.getDefault().post(new HideBackTopEvent());
				}
			}

			@Override
			public void onScrollDown() {
				int FirstVisiblePosition = ((ListView) mListView.getRefreshableView()).getFirstVisiblePosition();
				if (FirstVisiblePosition > mShowTopIndex) {
					EventBus.getDefault().post(new ShowBackTopEvent());
				} else {
					EventBus.getDefault().post(new HideBackTopEvent());
				}
			}
		};

		MotionTrackListView.DirectionScrollListener scrollListenerWrapper = new MotionTrackListView.DirectionScrollListener(
				scrollCallback);
		mListView.setOnScrollListener(scrollListenerWrapper);

	}
	@Override
	public void onTopBarSelected(View v) {
	}

	public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {

	}

	private void initView(View fragmentView) {
		// The empty view starts in the fetching state and becomes the list's empty view below.
		mEmptyView = (EmptyView) fragmentView.findViewById(R.id.ev_empty);
		mEmptyView.resetAsFetching();

		if (mShowType == 1) {
			mShowTopIndex = 8;
		}
		mAdapter = new RecommendAdapter(getActivity(), mScreenWidth, "app_home_tab_goods_guess_you_like", mShowType);
		// Until getPageListener creates the analyser, every item's page id is the empty string.
		mAdapter.setItem2PageGetter(new ItemPageGetter() {

			@Override
			public Object getPage(Object obj) {
				return mProductListShowListener == null ? "" : mProductListShowListener.getPagedId(obj);
			}
		});

		mListView = (AutoLoadMoreListView) fragmentView.findViewById(R.id.listview);
		mListView.setmOnShowTopListener(this);
		// Pulling down runs the same refresh used for the first load and for login and logout.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				RecommendFragment.this.onRefresh();
			}
		});
		mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
		mRefreshableView.setEmptyView(mEmptyView);
		// Auto load-more is gated on mHasMore, which each successful response updates.
		mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

			@Override
			public boolean canLoadMore() {
				return mHasMore;
			}

			@Override
			public void onLoadMore() {
				RecommendFragment.this.onLoadMore();
			}
		});
		mRefreshableView.setOnExtraTouchListener(this);

		// The headers are added before setAdapter; older Android versions reject addHeaderView
		// after an adapter is set.
		initAds();

		setBackToTop();

		mRefreshableView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initAds() {
		mRecomLoopAds = new LoopAdsHeader(getContext(), mKey, mScreenWidth);
		mRecomTwoShortcuts = new RecomTwoSquaresHeader(getContext(), mKey, mScreenWidth);

		mRefreshableView.addHeaderView(mRecomLoopAds.getView());
		mRefreshableView.addHeaderView(mRecomTwoShortcuts.getView());
	}

	private void inflateHomePage(MartShowRecommend result) {
		mAdapter.setData(result);
		mAdapter.notifyDataSetChanged();
	}

	// The handler ids match the ids in the class's AdsSchema, 98 for the looping header and 279
	// for the two squares.
	@AdsHandler(id = 98)
	private void setLoopAds(List<Ads> ads) {
		mRecomLoopAds.updateAds(ads);
	}

	@AdsHandler(id = 279)
	private void setTwoShortcutsAds(List<Ads> adsA) {
		mRecomTwoShortcuts.updateAds(adsA);
	}

	// 返回顶部事件
	@Override
	public void onShowTop() {
		EventBus.getDefault().post(new ShowTopBarEvent());
	}
	@Override
	public void onShowTopBar() {
		EventBus.getDefault().post(new ShowTopBarEvent());
	}

	@Override
	public void onHideTopBar() {
		EventBus.getDefault().post(new HideTopBarEvent());
	}
	/**
	 * 返回顶部按钮
	 */
	public void goBackTop() {
		if (mListView != null) {
			// Position 0 is the looping ad header, so this jumps past all product rows; the
			// back-to-top button is hidden and the top bar is shown again.
			mListView.getRefreshableView().setSelection(0);
			EventBus.getDefault().post(new HideBackTopEvent());
			onShowTopBar();
		}
	}

	// The request carries the current user id, so a change of account refetches from page 1.
	public void onEventMainThread(LoginEvent event) {
		onRefresh();
	}

	public void onEventMainThread(LogoutEvent event) {
		onRefresh();
	}

	private void onRefresh() {
		// An unfinished earlier refresh is stopped so its response cannot overwrite the new one.
		if (mRefreshRequest != null && !mRefreshRequest.isFinish()) {
			mRefreshRequest.finish();
		}

		mRefreshRequest = new GetRecomRequest("app_home_tab_goods_guess_you_like");

		mCurPageNum = 1;
		// The user's mUId is sent as xid, or 0 when no user is logged in.
		if (UserManager.getUser() != null) {
			mRefreshRequest.setXid(UserManager.getUser().mUId);
		} else {
			mRefreshRequest.setXid(0);
		}
		mRefreshRequest.setPageSize(mCurPageSize).setPageNum(mCurPageNum);
		mRefreshRequest.setRequestListener(mRefreshRequestLsn);
		addRequestToQueue(mRefreshRequest);
	}

	private void onLoadMore() {
		// Only an earlier load-more is stopped here; a running refresh is left alone.
		if (mLoadMorehRequest != null && !mLoadMorehRequest.isFinish()) {
			mLoadMorehRequest.finish();
		}

		mLoadMorehRequest = new GetRecomRequest("app_home_tab_goods_guess_you_like");
		if (UserManager.getUser() != null) {
			mLoadMorehRequest.setXid(UserManager.getUser().mUId);
		} else {
			mLoadMorehRequest.setXid(0);
		}

		mLoadMorehRequest.setPageSize(mCurPageSize).setPageNum(mCurPageNum + 1);
		mLoadMorehRequest.setRequestListener(mLoadMoreRequestLsn);
		addRequestToQueue(mLoadMorehRequest);
	}

	private GetRecomRequest mRefreshRequest = null;

	private RequestListener<MartShowRecommend> mRefreshRequestLsn = new RequestListener<MartShowRecommend>() {

		@Override
		public void onComplete() {
			mListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(final MartShowRecommend recommend) {
			// A null result or list shows the failure view with a retry. An empty list shows the
			// "no recommendations" view. Otherwise the rows replace the old data.
			if (recommend == null || recommend.mItemList == null) {
				mEmptyView.resetAsFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RecommendFragment.this.onRefresh();
						mEmptyView.resetAsFetching();
					}
				});
				mEmptyView.setVisibility(View.VISIBLE);
			} else if (recommend.mItemList.size() <= 0) {
				mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				// If getPageListener has not yet created the analyser, the exposure record is
				// stored in mRecordDelay and run once the analyser exists.
				if (null == mProductListShowListener) {
					mRecordDelay = new Runnable() {
						@Override
						public void run() {
							mProductListShowListener.refreshIds(true, recommend.page_track_data, recommend.mItemList);
						}
					};
				} else {
					mProductListShowListener.refreshIds(true, recommend.page_track_data, recommend.mItemList);
				}

				// mHasMore comes from the server, so a last page stops auto load-more.
				mHasMore = recommend.mHasMore;
				mEmptyView.setVisibility(View.GONE);
				mResult = recommend;
				inflateHomePage(recommend);
			}
		}

		@Override
		public void onError(Exception arg0) {
			mEmptyView.resetAsFailed(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RecommendFragment.this.onRefresh();
					mEmptyView.resetAsFetching();
				}
			});
			mEmptyView.setVisibility(View.VISIBLE);
		}
	};

	private GetRecomRequest mLoadMorehRequest = null;
	private RequestListener<MartShowRecommend> mLoadMoreRequestLsn = new SimpleListener<MartShowRecommend>() {
		@Override
		public void onSuccess(MartShowRecommend result) {
			// A null or invalid list stops further auto loads and goes through onError, so the
			// footer shows a failure and a toast appears.
			if (result == null || !ListChecker.isValidList(result.mItemList)) {
				mHasMore = false;
				onError(new RuntimeException());
				return;
			}

			// The page counter moves only here, after a valid page, keeping the next request one
			// past the last page shown.
			mCurPageNum++;
			mHasMore = result.mHasMore;
			if (mProductListShowListener != null)
				mProductListShowListener.refreshIds(false, result.page_track_data, result.mItemList);
			mAdapter.addData(result);
			mAdapter.notifyDataSetChanged();
			mRefreshableView.onLoadMoreCompleted();
		}

		// 处理失败
		@Override
		public void onError(Exception e) {
			mRefreshableView.onLoadMoreFailed();
			ToastUtils.showToast("请求错误，请稍后再试");
		}
	};

	//页面location 记录
	@Override
	public List<PageListener> getPageListener() {
		List<PageListener> listeners = new ArrayList<PageListener>();
		// Each call builds a new analyser and replaces the previous one used by the page getter
		// and both listeners.
		mProductListShowListener = new ListViewPullAnalyser(mListView);
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("e_name", "首页_推荐tab_猜你喜欢_曝光");
		mProductListShowListener.setExtraParams(extraParams);
		listeners.add(mProductListShowListener);
		// Runs any exposure record a refresh left behind, then clears it so it runs only once.
		if (mRecordDelay != null){
			mRecordDelay.run();
			mRecordDelay = null;
		}
		return listeners;
	}

	// Holds at most one pending record; a later refresh that completes before getPageListener
	// overwrites an earlier one.
	private Runnable mRecordDelay = null;
}
