/*
 * Shows a paged list of bargain items for one category tab, fetched with GetBargainRequest and
 * drawn by BargainPageAdapter inside a pull-to-refresh list that loads further pages on its own. A
 * refresh asks for page 1 and replaces the adapter contents, while a load-more asks for
 * mCurrentPage + 1 and appends. Both paths go through setResultWithInsertItems, which mixes brand
 * blocks into the item list. Only the tab whose cat argument is "all" builds a BargainHeader, and
 * only that header reacts to the ad events received over EventBus between onCreate and onDestroy.
 * Exposure tracking goes through the listener built in getPageListener, and a refresh that
 * finishes before that listener exists is recorded later.
 */
package com.valsaro.minebex.tuan.bargain.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.tuan.bargain.adapter.BargainPageAdapter;
import com.valsaro.minebex.tuan.bargain.model.BargainList;
import com.valsaro.minebex.tuan.bargain.model.BrandShowItem;
import com.valsaro.minebex.tuan.bargain.request.GetBargainRequest;
import com.valsaro.minebex.tuan.views.BargainHeader;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class BargainPageFragment extends BaseFragment
        implements AutoLoadMoreListView.OnExtraTouchListener {

    /**
     * Default for the "cat" argument; the tab with this value is the only one that builds the
     * header and sends an event id.
     */
    private static final String CAT_ALL = "all";
    private String mCat;
    private String mApiUrl;
    private String mEventId;
    /**
     * Number of the last page appended; reset to 1 by a successful refresh and raised by each
     * successful load-more, so the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    private BargainPageAdapter mAdapter;
    private AutoLoadMoreListView mAutoLoadListView;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    private BargainHeader mHeaderView;
    private GetBargainRequest mGetListRequest;
    // 是否显示加载更多
    private boolean mCanLoadMore;
    private BackToTopButton mBackTop;
    private EmptyView mEmptyView;
    private ListViewPageListener mShowListener;
    private Map<String, Object> mExtraMap;
    /**
     * Holds the exposure record of a refresh that finished before getPageListener created
     * mShowListener; getPageListener runs it once and clears it.
     */
    private Runnable mMyShowDelay = null;

    /**
     * Handles page-1 responses: replaces everything in the adapter, updates the header and decides
     * whether paging may go on.
     */
    private RequestListener<BargainList> mGetNewListRequestListener = new SimpleListener<BargainList>() {

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh state of the list.
            mAutoLoadListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final BargainList barterList) {
            // The counter resets before anything is appended, so the next load-more asks for page
            // 2 however far the list was paged before.
            mCurrentPage = 1;
            mAdapter.clear();
            // A null list, null items or no items count as empty: the empty view shows the
            // no-recommendation text, paging stops and the header is left as it was.
            if (barterList == null || barterList.mBargainItems == null || barterList.mBargainItems.isEmpty()) {
                mEmptyView.resetAsEmpty(R.string.no_recom, -1, null);
                mCanLoadMore = false;
            } else {
                setResultWithInsertItems(barterList);
                if (mHeaderView != null) {
                    mHeaderView.setTopLabels(barterList.mPromotionLabels);
                    mHeaderView.setOneYuanBuy(barterList);
                    mHeaderView.setTodaySellTitle(barterList.mTodaySellTitle);
                }
                mCanLoadMore = canLoadMore(barterList);
            }
            // Invalidated rather than changed, since the whole data set was replaced.
            mAdapter.notifyDataSetInvalidated();
            // The page listener only exists once getPageListener has run; until then the record
            // for this same barterList waits in mMyShowDelay.
            if (mShowListener == null) {
                mMyShowDelay = new Runnable() {
                    @Override
                    public void run() {
                        recordPageTrackListShow(barterList);
                    }
                };
            } else {
                recordPageTrackListShow(barterList);
            }
        }

        @Override
        public void onError(Exception e) {
            // Skips work once the fragment is detached, since the exception handler needs the
            // hosting BaseActivity.
            if (getActivity() == null)
                return;
            ((BaseActivity) getActivity()).handleException(e);
            // The failed state offers a retry that starts a new refresh and puts the empty view
            // back into its fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    doRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Handles pages after the first and appends them to what the adapter already holds.
     */
    private RequestListener<BargainList> mGetMoreListRequestListener = new SimpleListener<BargainList>() {

        @Override
        public void onSuccess(BargainList barterList) {
            // The counter advances even for an empty page; paging then stops through mCanLoadMore.
            mCurrentPage++;
            mListView.onLoadMoreCompleted();
            if (barterList.mBargainItems == null || barterList.mBargainItems.isEmpty()) {
                mCanLoadMore = false;
            } else {
                setResultWithInsertItems(barterList);
                mCanLoadMore = canLoadMore(barterList);
            }
            // Appended rows only need a change notice, unlike the full replace on refresh.
            mAdapter.notifyDataSetChanged();
            // mCurrentPage is already above 1 here, so the record is never marked as the first
            // page.
            recordPageTrackListShow(barterList);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null)
                return;
            ((BaseActivity) getActivity()).handleException(e);
            // Lets the list leave its loading-more state after a failure.
            mListView.onLoadMoreFailed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; missing keys fall back to the "all" tab and an empty
        // API URL and event id.
        mCat = getArguments().getString("cat", CAT_ALL);
        mApiUrl = getArguments().getString("api_url", "");
        mEventId = getArguments().getString("eventId", "");
        // Pairs with the unregister in onDestroy, so the onEventMainThread handlers receive ad
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        mAutoLoadListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                doRefresh();
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadListView.getRefreshableView();
        mListView.setOnExtraTouchListener(this);

        // The helper hands mCanLoadMore to the list and routes its load request to doLoadMore.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        mEmptyView = (EmptyView)mFragmentView.findViewById(R.id.ev_empty);
        mAutoLoadListView.setEmptyView(mEmptyView);
        // Starts in the fetching state until the first response marks the view empty, failed or
        // filled.
        mEmptyView.resetAsFetching();

        mAdapter = new BargainPageAdapter(getActivity());
        mAdapter.setTabName(getTab());
        mListView.setAdapter(mAdapter);

        // On other tabs mHeaderView stays null, which every later use of the header checks.
        if (isTabCatAll()) {
            mHeaderView = new BargainHeader(getActivity());
            mListView.addHeaderView(mHeaderView);
        }
        // Until getPageListener has created mShowListener, items map to no page.
        mAdapter.setItem2PageGetter(new ItemPageGetter() {

            @Override
            public Object getPage(Object obj) {
                return mShowListener != null ? mShowListener.itemToPage(obj) : null;
            }
        });
        mBackTop = (BackToTopButton) findViewById(R.id.back_top);
        mBackTop.attachToList(mAutoLoadListView, 10);
        // Reaching the top posts ShowTopBarEvent so the top bar is shown again.
        mBackTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {

            @Override
            public void onBackTop() {
                EventBus.getDefault().post(new ShowTopBarEvent());
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the tab visible to the user loads at start; the others load when they become
        // visible through setUserVisibleHint.
        if (getUserVisibleHint()) {
            doRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is only true once the view exists, so mAdapter is set before getCount is read;
        // a tab that already has rows is not reloaded.
        if (getUserVisibleHint() && isVisible() && mAdapter.getCount() == 0) {
            doRefresh();
        }
    }

    /**
     * Finishes a still-running request so an older refresh or load-more cannot deliver after the
     * new one, then builds a fresh request each time.
     */
    private GetBargainRequest generateRequest() {
        if (mGetListRequest != null && !mGetListRequest.isFinished) {
            mGetListRequest.finish();
            mGetListRequest = null;
        }
        mGetListRequest = new GetBargainRequest("minebex.martgoods.bargain.get");
        mGetListRequest.setApiUrl(mApiUrl);
        if (isTabCatAll()) {
            // Only the "all" tab sends the event id.
            mGetListRequest.setEventId(mEventId);
        }
        return mGetListRequest;
    }

    private void doRefresh() {
        if (generateRequest() != null) {
            mGetListRequest.setPage(1).setRequestListener(mGetNewListRequestListener);
            addRequestToQueue(mGetListRequest);
        }
        // The header has its own refresh, run with every list refresh on the "all" tab.
        if (mHeaderView != null) {
            mHeaderView.refresh();
        }
    }

    private void doLoadMore() {
        if (generateRequest() != null) {
            // Asks for the page after the last one appended, e.g. page 3 once pages 1 and 2 are
            // loaded.
            mGetListRequest.setPage((mCurrentPage + 1)).setRequestListener(mGetMoreListRequestListener);
            addRequestToQueue(mGetListRequest);
        } else {
            mListView.onLoadMoreCompleted();
        }
    }

    private boolean isTabCatAll () {
        return CAT_ALL.equals(mCat);
    }

    private boolean canLoadMore(BargainList bargainList) {
        // Paging follows the server's mHasMore flag, not the number of items returned.
        return bargainList.mHasMore;
    }

    /**
     * Copies the items into an Object list so BrandShowItem entries can sit among them, then
     * appends the mix; on refresh the adapter was cleared just before.
     */
    private void setResultWithInsertItems(BargainList barterList) {
        List<Object> listObjects = new ArrayList<>();
        listObjects.addAll(barterList.mBargainItems);
        insertBrandItem(listObjects, barterList);
        mAdapter.append(listObjects);
    }

    /**
     * Places each brand block at its location counted in the original item list; index grows by
     * one after each insert so later locations skip the blocks already placed. With 10 items and
     * blocks at locations 3 and 5, the first goes to position 3 and the second to 5 + 1 = 6, while
     * a block at location 20 is appended without raising index. Blocks that are null or hold no
     * brand items are dropped.
     */
    private void insertBrandItem(List<Object> listObjects, BargainList barterList) {
        if (barterList.mBrandShowItems == null || barterList.mBrandShowItems.isEmpty()) {
            return;
        }
        int index = 0;
        for (BrandShowItem item: barterList.mBrandShowItems) {
            if (item == null || item.mBrandItems == null || item.mBrandItems.size() == 0) {
                continue;
            }
            // A position equal to the size is still valid for List.add and puts the block at the
            // end.
            if (listObjects.size() >= item.location + index) {
                listObjects.add(item.location + index, item);
                index++;
            } else {
                listObjects.add(item);
            }
        }
    }

    /**
     * Ad results matter only to the "all" tab's header; failed loads are ignored and each ad type
     * binds its own header section.
     */
    public void onEventMainThread(AdsEvent e) {
        if (mHeaderView == null || !isTabCatAll()) {
            return;
        }
        if (e.success) {
            if (MineBexAdsManager.AdsType.martgoodsBargainBannerMiddle == e.adsType) {
                mHeaderView.bindTwoAds();
            }

            if (MineBexAdsManager.AdsType.martgoodsBargainHotAds == e.adsType) {
                mHeaderView.bindHotAds();
            }
        }
    }

    /**
     * Two event type values are routed to the header: one supplies the looping ads, the other a
     * message to show.
     */
    public void onEventMainThread(AdEvent e) {
        if (e == null || mHeaderView == null || !isTabCatAll()) {
            return;
        }
        if (404 == e.type) {
            mHeaderView.setLoopAds(e);
        }
        if (412 == e.type) {
            mHeaderView.showAdMessage(e.mMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Touch callbacks from the list are passed on as EventBus events so subscribers can show or
     * hide the top bar.
     */
    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    private void recordPageTrackListShow(BargainList barterList) {
        // The first-page flag is read from mCurrentPage at call time, which is why both listeners
        // update the counter before recording.
        if (mShowListener != null && barterList != null && barterList.mBargainItems != null)
            mShowListener.recordListShow(mCurrentPage == 1, barterList.mPageTrackData, barterList.mBargainItems);
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listObjects = new ArrayList<>();
        // Each call builds a new listener and replaces mShowListener, which the adapter's page
        // getter and later records then use.
        mShowListener = new ListViewPageListener(mAutoLoadListView);
        // The extra parameter map is built once and shared by every listener this fragment
        // creates.
        if (mExtraMap == null) {
            mExtraMap = new HashMap<>();
            mExtraMap.put("e_name", "清仓商品列表曝光");
        }
        mShowListener.setExtraParams(mExtraMap);
        listObjects.add(mShowListener);
        // Runs a record held back because no listener existed when the refresh finished; clearing
        // it keeps it from running twice.
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return listObjects;
    }
}
