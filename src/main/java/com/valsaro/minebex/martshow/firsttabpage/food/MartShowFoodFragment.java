/*
 * Shows the food tab: a pull-to-refresh list with automatic load-more, five header views above the
 * product rows, and ad slots routed into those headers. The first fetch is lazy. It runs only once
 * the view exists and the fragment has either become visible or was opened with isAct, and the
 * check happens from both onActivityCreated and setUserVisibleHint. A refresh always requests page
 * 1; a successful non-empty result is cached in mResult and pushed to the adapter, the brand
 * header and the title header through inflateHomePage. Load-more requests the page after
 * mCurPageNum and advances the counter only on a non-empty page. Scrolling and double-tap post
 * top-bar and back-to-top events on EventBus for other components to handle.
 */
package com.valsaro.minebex.martshow.firsttabpage.food;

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
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.firsttabpage.food.adapter.FoodAdapter;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodRecomShow;
import com.valsaro.minebex.martshow.firsttabpage.food.model.MartShowFood;
import com.valsaro.minebex.martshow.firsttabpage.food.request.GetFoodRequset;
import com.valsaro.minebex.martshow.firsttabpage.header.HotSpotAds;
import com.valsaro.minebex.martshow.firsttabpage.header.HotspotAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.SixSquaresHeader;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.TimeRangeUtil;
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
import java.util.Iterator;
import java.util.List;

@AdsSchema(value = {352,
        409, 107, 351, 108, 109, 110})
@PageTrack2
public class MartShowFoodFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener,
        PullToRefreshBase.OnShowTopListener, TopBarCallback {
    private final String TAG = MartShowFoodFragment.class.getSimpleName();
    // Set in onCreateView before initView, because the adapter and every header are built with
    // this width.
    private int mScreenWidth = 0;
    private AutoLoadMoreListView mListView;
    private FoodAdapter mAdapter;
    // Read by the load-more helper's canLoadMore(). It becomes true when the server's has-more
    // flag equals 1, and false when a page comes back empty.
    private boolean mHasMore = true;
    // mCurPageNum is the last page loaded successfully; onRefresh resets it to 1.
    private int mCurPageNum = 1, mCurPageSize = 20;
    // Cached first page. It is reused instead of a new request when the lazy-load check fires
    // again, and cleared in onDestroyView.
    private MartShowFood mResult = null;

    private boolean mIsAct = false;// 是否从其它页面（如Activity）跳进来
    // Taken from the arguments only when there is no saved state, and onSaveInstanceState does not
    // store it. It is handed to the brand header for its "see all" launch.
    private String mOriApiUrl;
    private boolean mIsOnCreateViewInvoke = false; // 标志位，标志已经初始化完成。
    // Stays false through hints of false and latches at the first hint of true. After that,
    // setUserVisibleHint no longer triggers loading.
    private boolean mIsVisibleToUser = false; //是否pager可见，只在第一次setUserVisibleHint时初始化

    // Serves both as the ad key and as the category passed to the headers and to the brand header.
    @AdsField
    private String mKey;
    private String mTitle;

    private FoodBrandAds mFoodBrandAds = null;
    private SixSquaresHeader mTabSixSquares;
    private HotSpotAds mTabHotSpotAds;
    private HotspotAdsHeader mTabHotSpotAnaHotAtivityAds;
    private FoodTabHeader mFoodTitleWithTip;

    private ListViewTracker mProductListShowListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so a restored fragment keeps the values
        // it saved.
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_food, container, false);
        mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);
        if (savedInstanceState != null) {
            mKey = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
            mIsAct = savedInstanceState.getBoolean("isAct");
        } else {
            mOriApiUrl = getArguments().getString("api_url");
            mKey = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
            mIsAct = getArguments().getBoolean("isAct");
        }
        initView(mFragmentView);
        // Set only after initView, so a visibility hint that arrives earlier defers loading
        // instead of touching a list that does not exist yet.
        mIsOnCreateViewInvoke = true;
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visibility hint came before the view was created. The lazy
        // load then happens here once the activity is ready.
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
        // Once mIsVisibleToUser has latched to true, later hints only reach the superclass.
        if (!mIsVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;
            // If the view is not created yet, loading is left to onActivityCreated, which checks
            // the flag stored just above.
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
    public void notifyAdapterUpdate(Bundle data) { }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cat", mKey);
        outState.putString("title", mTitle);
        outState.putBoolean("isAct", mIsAct);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cache and the created-view flag means a recreated view fetches again, and
        // visibility hints wait until the new view exists.
        mResult = null;
        mIsOnCreateViewInvoke = false;
    }

    // Replaces the adapter contents and refreshes the brand and title headers from the same
    // result. notifyDataSetChanged comes last so the list redraws once with all of it.
    private void inflateHomePage(MartShowFood result) {
        mAdapter.setData2(result);
        setBrandAds(result.mRecomShows, result.mRecomImg);
        mFoodTitleWithTip.update(result.mTitle, result.mNewTitle);
        mAdapter.notifyDataSetChanged();
    }

    // 返回置顶
    public void goBackTop() {
        // Position 0 is the first header, so this scrolls to the very top. It also hides the
        // back-to-top control and shows the top bar.
        if (mListView != null) {
            ((ListView) mListView.getRefreshableView()).setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    public void setBackToTop() {
        MotionTrackListView.ScrollDirectionCallback scrollListener = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                // Positions count the five header views too. A first visible position of 6 shows
                // the back-to-top control and 5 hides it, and both scroll directions apply the
                // same test.
                if (((ListView) mListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public void onScrollDown() {
                if (((ListView) mListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.DirectionScrollListener listener = new MotionTrackListView.DirectionScrollListener(scrollListener);
        mListView.setOnScrollListener(listener);
    }

    protected EmptyView mEmptyView;
    private AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    private void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // The empty view shows a fetching state until the first response replaces it. setEmptyView
        // below makes the list show it whenever the adapter is empty.
        mEmptyView.resetAsFetching();
        mAdapter = new FoodAdapter(getActivity(), mScreenWidth);
        mListView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        mListView.setmOnShowTopListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MartShowFoodFragment.this.onRefresh();
            }
        });

        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mRefreshableView.setEmptyView(mEmptyView);
        // Load-more is gated by mHasMore. When it fires, it delegates to the fragment's
        // onLoadMore, which asks for the next page.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                MartShowFoodFragment.this.onLoadMore();
            }
        });

        mRefreshableView.setOnExtraTouchListener(this);
        // Headers are added before setAdapter because older Android versions of ListView reject
        // addHeaderView once an adapter is set.
        initAds();
        setBackToTop();
        mRefreshableView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initAds() {
        mFoodBrandAds = new FoodBrandAds(getContext(), mScreenWidth);
        mTabHotSpotAnaHotAtivityAds = new HotspotAdsHeader(getContext(), mKey, mScreenWidth, this);
        mTabSixSquares = new SixSquaresHeader(getContext(), mKey, mScreenWidth);
        mTabHotSpotAds = new HotSpotAds(getContext(), mKey, mScreenWidth);
        mFoodTitleWithTip = new FoodTabHeader(getContext(), mScreenWidth);

        // The order of addHeaderView calls is the on-screen order from top to bottom: hotspot ads,
        // brands, six squares, banner ads, then the title header.
        mRefreshableView.addHeaderView(mTabHotSpotAds.getView());
        mRefreshableView.addHeaderView(mFoodBrandAds.getView());
        mRefreshableView.addHeaderView(mTabSixSquares.getView());
        mRefreshableView.addHeaderView(mTabHotSpotAnaHotAtivityAds.getView());
        mRefreshableView.addHeaderView(mFoodTitleWithTip.createView());
    }

    // Sends the stored API URL and key along with the data, so the brand header's "see all" click
    // opens the right listing.
    private void setBrandAds(List<FoodRecomShow> foodRecomShows, String mRecomImg) {
        mFoodBrandAds.setData(foodRecomShows, mRecomImg, mOriApiUrl, mKey);
    }

    // ads slot
    @AdsHandler(id = 409)
    private void setTwoSquaresAds(List<Ads> list) {
        filterAdsList(list);
        mTabSixSquares.bindTwoSquares(list);
    }

    @AdsHandler(id = 107)
    private void setFourSquares(List<Ads> list) {
        filterAdsList(list);
        mTabSixSquares.bindFourSquares(list);
    }

    @AdsHandler(id = 351)
    protected void setHotSpotAds(List<Ads> list) {
        filterAdsList(list);
        mTabHotSpotAds.updateAds(list);
    }

    @AdsHandler(id = 108)
    protected void setHeaderAds(List<Ads> list) {
        filterAdsList(list);
        mTabHotSpotAnaHotAtivityAds.setBannerAds(list);
    }

    @AdsHandler(id = 109)
    protected void setDoubleAdsHeader(List<Ads> list) {
        filterAdsList(list);
        mTabHotSpotAnaHotAtivityAds.setTwoColumnAds(list);
    }

    @AdsHandler(id = 110)
    protected void setThreeAdsHeader(List<Ads> list) {
        filterAdsList(list);
        mTabHotSpotAnaHotAtivityAds.setThreeColumnAds(list);
    }

    // The product adapter receives the filtered ad list and is refreshed at once, so ads show
    // among the products that are already loaded.
    @AdsHandler(id = 352)
    private void setAdsNx3(List<Ads> list) {
        if (mAdapter != null) {
            filterAdsList(list);
            mAdapter.setAds(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    // Filters the caller's list in place through its iterator, which allows removal during the
    // walk. Null entries and ads outside their begin/end window are removed. A list that
    // ListChecker rejects is left untouched.
    private void filterAdsList(List<Ads> list) {
        if (ListChecker.isValidList(list)) {
            for (Iterator<Ads> iterator = list.iterator(); iterator.hasNext();) {
                Ads item = iterator.next();
                if (item == null) {
                    iterator.remove();
                } else {
                    if (!TimeRangeUtil.isInTimeRange(item.begin, item.end)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private RequestListener<MartShowFood> mRefreshRequestLsn = new RequestListener<MartShowFood>() {

        @Override
        public void onComplete() {
            // Runs for success and failure alike and stops the pull-to-refresh indicator.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowFood data) {
            // A null result or a null item list shows the failed state. Its retry button starts
            // onRefresh and switches back to the fetching state.
            if (data == null || data.mItems == null) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onRefresh();
                        mEmptyView.resetAsFetching();
                    }
                });
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                // An empty item list shows the "no recommendations" state and leaves mHasMore and
                // the cached result unchanged.
                if(data.mItems.size() == 0) {
                    mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // Only a non-empty result updates the paging flag and the cache before being
                    // drawn.
                    mHasMore = data.mHasMore == 1;
                    mResult = data;
                    inflateHomePage(data);
                }
            }
        }

        @Override
        public void onError(Exception exception) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
            mEmptyView.setVisibility(View.VISIBLE);
        }
    };
    private GetFoodRequset mRefreshRequest = null;
    private GetFoodRequset mLoadMorehRequest = null;

    private void onRefresh() {
        // Cancels a refresh that is still running, so an older response cannot overwrite a newer
        // one.
        if (mRefreshRequest != null && !mRefreshRequest.isFinish())
            mRefreshRequest.finish();

        this.mCurPageNum = 1;
        mRefreshRequest = new GetFoodRequset();
        mRefreshRequest.setPage(mCurPageNum);
        mRefreshRequest.setRequestListener(this.mRefreshRequestLsn);
        this.addRequestToQueue(mRefreshRequest);
    }

    private SimpleListener<MartShowFood> mLoadMoreRequestLsn = new SimpleListener<MartShowFood>() {

        @Override
        public void onSuccess(MartShowFood data) {
            if (data != null && ListChecker.isValidList(data.mItems)) {
                // The page counter moves only on a non-empty page. For example, after a refresh of
                // page 1, load-more asks for page 2 and success sets mCurPageNum to 2, so the next
                // request is for page 3.
                mCurPageNum++;
                mHasMore = data.mHasMore == 1;
                mAdapter.appendData(data);
                mAdapter.notifyDataSetChanged();
                mRefreshableView.onLoadMoreCompleted();
            } else {
                // An empty or null page ends paging through mHasMore and is reported through
                // onError, so the list shows load-more failed and a toast appears.
                mHasMore = false;
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception exception) {
            mRefreshableView.onLoadMoreFailed();
            ToastUtils.showToast("请求错误，请稍后再试");
        }
    };

    // 加载更多
    private void onLoadMore() {
        // Cancels a load-more that is still running before it is replaced, so two requests for
        // pages cannot race.
        if (mLoadMorehRequest != null && !mLoadMorehRequest.isFinish())
            mLoadMorehRequest.finish();

        mLoadMorehRequest = new GetFoodRequset();
        mLoadMorehRequest.setPage(mCurPageNum + 1);
        mLoadMorehRequest.setRequestListener(this.mLoadMoreRequestLsn);
        this.addRequestToQueue(mLoadMorehRequest);
    }

    @Override
    public void notifyDoubleClickUpdata() {
        // A double-tap on the tab scrolls back to the top.
        goBackTop();
    }

    public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {

    }

    @Override
    public void onTopBarSelected(View view) {
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    // Builds a new list-exposure tracker on each call and keeps it in mProductListShowListener,
    // tagged with the event name and tab parameters.
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        mProductListShowListener = new ListViewTracker(mListView);
        HashMap<String, Object> moreps = new HashMap<String, Object>();
        moreps.put("e_name", "首页_美食_单品区_商品_曝光");
        moreps.put("tab", "美食");
        mProductListShowListener.setExtraParams(moreps);
        listeners.add(mProductListShowListener);
        return listeners;
    }

}
