/*
 * Shows tomorrow's tuan list in a pull-to-refresh list that loads further pages as the user
 * scrolls, with a header of ad images above it. The initial load and pull-to-refresh go through
 * refresh() with refreshListener, which replaces the adapter's data. Reaching the end goes through
 * loadMore() with loadMoreListener, which appends. Both paths share one request field through
 * obtainRequest(), so at most one page fetch is in flight. The page and hasMore fields carry the
 * paging state between the two paths.
 */
package com.valsaro.minebex.martshow.tomorrow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.model.TuanList;
import com.valsaro.minebex.martshow.request.GetTuanTomorrowRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 开团明日页
 */
public class ExposeTomorrowFragment extends BaseFragment {

    /**
     * Most recent request. It is replaced only after it has finished (see obtainRequest).
     */
    private GetTuanTomorrowRequest request;
    private EmptyView emptyView;
    private TuanListAdapter adapter;
    private AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;

    /**
     * Number of the last page counted as loaded. Refresh resets it to 1, and each load-more
     * success adds one.
     */
    private int page = 1;
    /**
     * Gates automatic load-more through canLoadMore. It starts false, so no further page is asked
     * for before a refresh has succeeded with mHasMore set.
     */
    private boolean hasMore;

    /**
     * Header container for the ad images; loadTomorrowAds rebuilds its children.
     */
    private LinearLayout headerLayout;

    public ExposeTomorrowFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_expose_today, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        // The inner list view owns the load-more hook. Because canLoadMore reads hasMore, no page
        // is requested after the server reports the end of the list.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // Shows the fetching state until refreshListener switches the view to empty or failed.
        emptyView.resetAsFetching();

        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.martshow_layout_header_listview,
                loadMoreListView, false);
        // The header is added before the adapter is set, which older ListView versions require.
        loadMoreListView.addHeaderView(headerLayout);

        // Paired with unregister in onDestroyView. Without that pair, AdsEvent would reach a
        // fragment whose views are gone.
        EventBus.getDefault().register(this);

        adapter = new TuanListAdapter(getActivity());
        listView.setAdapter(adapter);

        BackToTopButton backToTop = (BackToTopButton) findViewById(R.id.back_top);
        backToTop.attachToList(listView, 10);

        // Starts the first page load and fills the header from whatever ads the manager already
        // holds. A later AdsEvent can fill the header again.
        refresh();
        loadTomorrowAds();
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the header's children with one full-width image per TuanTomorrow ad. It returns
     * without touching the header if the view is gone, the fragment is detached, or no ads are
     * cached, so images already shown stay in place.
     */
    private void loadTomorrowAds() {
        if (headerLayout == null || getActivity() == null) {
            return;
        }
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TuanTomorrow);
        if (adsList == null || adsList.isEmpty()) {
            return;
        }
        headerLayout.removeAllViews();
        for (final Ads ad : adsList) {
            ImageView adView = new CustomImageView(getActivity());
            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            // The default height keeps a 640:100 ratio: a screen 1080 px wide gives 1080*100/640 =
            // 168 px after integer division. When the ad gives both dimensions, its own ratio is
            // used instead; a 640x200 ad on the same screen gives 337 px.
            int heightPx = screenWidth * 100 / 640;
            if (ad.width != 0 && ad.height != 0) {
                heightPx = screenWidth * ad.height / ad.width;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
            adView.setLayoutParams(params);
            // FIT_XY stretches the image to fill exactly this computed box.
            adView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(this).load(ad.img).into(adView);
            headerLayout.addView(adView);
            adView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Hands the click to AdsDispatcher with the current activity, which can be
                    // null once the fragment is detached.
                    AdsDispatcher.handleClick(ad, getActivity());
                }
            });
        }
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered. It rebuilds the
     * header only for a successful TuanToday ads event.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && MineBexAdsManager.AdsType.TuanToday == event.adsType) {
            loadTomorrowAds();
        }
    }

    private RequestListener<TuanList> loadMoreListener = new SimpleListener<TuanList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(TuanList result) {
            // The page counter advances before the result is checked, so even an empty page moves
            // it forward.
            page++;
            // Ends the footer's loading state on every successful reply.
            loadMoreListView.onLoadMoreCompleted();
            if (result == null || result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                hasMore = false;
            } else {
                // Consecutive pages can overlap by one item. When the new page starts with the
                // item already shown last, that item is dropped before appending. This reads the
                // adapter's last element, so the adapter is expected to hold items already.
                TuanItem lastItem = (TuanItem) adapter.getData().get(adapter.getData().size() - 1);
                if(lastItem.mIId == result.mTuanItems.get(0).mIId ) {
                    result.mTuanItems.remove(0);
                }
                adapter.append(result.mTuanItems);
                adapter.notifyDataSetChanged();
                // The server's has_more flag decides whether scrolling may trigger another page.
                hasMore = result.mHasMore;
            }
        }

        @Override
        public void onError(Exception e) {
            // The host activity must be a BaseActivity. Nothing is done once the
            // fragment is detached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // Switches the footer from loading to its failed state.
                loadMoreListView.onLoadMoreFailed();
            }
        }
    };

    /**
     * Returns a new request only when none exists or the previous one has finished. Otherwise it
     * returns null, which callers treat as a fetch already in progress. The new request is also
     * stored in the request field, which callers then use.
     */
    private GetTuanTomorrowRequest obtainRequest() {
        if (request == null || request.isFinished) {
            request = new GetTuanTomorrowRequest();
            return request;
        } else {
            return null;
        }
    }

    /**
     * Always asks for page 1. If a request is still running, the refresh is dropped.
     */
    private void refresh() {
        if (obtainRequest() != null) {
            request.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(request);
        }
    }

    /**
     * Asks for page + 1. For example, after a refresh page is 1, so page 2 is requested, and
     * success raises page to 2.
     */
    private void loadMore() {
        if (obtainRequest() != null) {
            request.setPage(page + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            // When a fetch is already running, the footer is released at once rather than left in
            // its loading state.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<TuanList> refreshListener = new SimpleListener<TuanList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanList result) {
            // Resets paging and clears the old items before filling, so a refresh never mixes with
            // earlier pages.
            page = 1;
            adapter.clear();
            if (result == null || result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                // Passes the server's empty_desc text when a result exists, and null when the
                // result itself is null.
                emptyView.resetAsEmpty(result != null ? result.mEmptyDesc : null, -1, null);
                hasMore = false;
            } else {
                adapter.append(result.mTuanItems);
                hasMore = result.mHasMore;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // The failed view's click reissues refresh and shows the fetching state again.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        refresh();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };
}
