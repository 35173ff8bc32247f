/*
 * Shows a pull-to-refresh, auto-loading list of mart group items for one category and format, with
 * an ad banner header and a login prompt footer. onCreateView builds the list, header and adapter
 * and requests page 1 at once. Pull-to-refresh reruns that request, and the load-more helper asks
 * for page + 1 while hasMore is true. Both request paths share the single request field, so
 * starting one finishes any unfinished one, and both listeners write into the shared tuanItems
 * list that the adapter shows. EventBus is registered in onCreateView and unregistered in
 * onDestroyView, so ad, collection and tab events arrive while the view exists.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "大包装")
public class TuanLargeFragment extends BaseFragment {
    /**
     * Compared with the TuanTabEvent tag, so a tab event scrolls only this fragment's list.
     */
    public static final String TAG = TuanLargeFragment.class.getName();
    // 广告的Container
    private LinearLayout headerContainer;

    /**
     * Filled from the "cat", "format" and "title" arguments in onCreate; format must be non-empty
     * for the first page to be fetched.
     */
    private String category;
    private String format;
    private String title;

    /**
     * The one current request; each new page request first finishes an unfinished previous one, so
     * only the newest is kept here.
     */
    private GetMartGroupRequest request;
    /**
     * Handed to the adapter by reference; the listeners change this list and then call
     * notifyDataSetChanged.
     */
    private List<MartGroupItemModel> tuanItems = new ArrayList<>();
    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private BackToTopButton backToTopButton;
    private MartGroupAdapter adapter;

    private View bottomTips;

    /**
     * hasMore gates the load-more helper and starts false, so no load-more runs until a page
     * reports more data.
     */
    private boolean hasMore;
    /**
     * Last page loaded: a first-page success sets it to 1 and each load-more success adds 1, and
     * the next request asks for page + 1.
     */
    private int page;

    /**
     * Handles page 1: on non-empty data it replaces the list, otherwise it shows the empty view
     * with a way home and turns load-more off.
     */
    private RequestListener<MartGroupListModel> firstPageListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartGroupListModel data) {
            // Set to 1 even for an empty response; hasMore is then false, so no page 2 request
            // follows.
            page = 1;
            if (data != null && data.mTuanItems != null && data.mTuanItems.size() > 0) {
                // Cleared before addAll so a refresh replaces the rows instead of appending; 30
                // shown items stay 30 after a refresh.
                tuanItems.clear();
                tuanItems.addAll(data.mTuanItems);
                hasMore = checkHasMore(data);
                backToTopButton.attachToList(listView, 10);
            } else {
                // The empty view's button opens home and also finishes this activity.
                emptyView.resetAsEmpty(R.string.no_recom, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        TuanNavigator.openHome(getActivity());
                        getActivity().finish();
                    }
                });
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // Skipped once the fragment is detached, since handleException needs the hosting
            // BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // The retry click both reissues page 1 and puts the empty view back into its
                // loading state.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        requestFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    /**
     * Handles later pages: it appends items and moves the page counter forward.
     */
    private RequestListener<MartGroupListModel> loadMoreListener = new SimpleListener<MartGroupListModel>() {
        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(MartGroupListModel data) {
            // Incremented even when the page comes back empty; hasMore then turns false, so no
            // further page is asked for.
            page++;
            if (data != null && data.mTuanItems != null && data.mTuanItems.size() > 0) {
                // Appended, not replaced, so the adapter shows every page loaded so far, e.g. two
                // full pages of 30 give 60 rows.
                tuanItems.addAll(data.mTuanItems);
                hasMore = checkHasMore(data);
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // page and hasMore stay unchanged here, so a later load-more asks for the same
                // page again.
                listView.onLoadMoreFailed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; the fragment has to be created with a Bundle holding
        // these keys.
        category = getArguments().getString("cat");
        format = getArguments().getString("format");
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_limit_large, container, false);

        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        // Pull-to-refresh reloads page 1 through the same path as the initial load.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });

        // The inner refreshable view carries the load-more support, the header view and the
        // adapter.
        final AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // canLoadMore only reads hasMore, and only the two listeners change that flag.
        lv.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });

        // 加入广告
        headerContainer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.tuan_linearlayout_container, lv, false);
        // Added before setAdapter below, which older ListView versions require for header views.
        lv.addHeaderView(headerContainer);
        // Fills the header with banners now; a later successful AdsEvent of the same type fills it
        // again.
        TuanAdBinder.fillAdsList(getActivity(), headerContainer, MineBexAdsManager.AdsType.TuanLargeBanners);
        // Registered here and unregistered in onDestroyView, matching the lifetime of the view.
        EventBus.getDefault().register(this);

        emptyView = ((EmptyView) mFragmentView.findViewById(R.id.ev_empty));
        // Loading state stays until a listener switches it to empty or failed.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        bottomTips = mFragmentView.findViewById(R.id.large_bottom_tips_container);

        // The adapter keeps tuanItems itself, so later updates only change the list and notify.
        adapter = new MartGroupAdapter(getActivity(), tuanItems, title);
        lv.setAdapter(adapter);

        // Started as soon as the view is built, without waiting for a refresh gesture.
        requestFirstPage();
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the prompt disappears after the user logs in on another
        // screen and comes back.
        updateBottomTips();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the footer prompt with a login click only when no account is logged in; otherwise it
     * is hidden.
     */
    private void updateBottomTips() {
        if (AccountManager.isLoggedIn()) {
            bottomTips.setVisibility(View.GONE);
        } else {
            bottomTips.setVisibility(View.VISIBLE);
            bottomTips.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    TuanNavigator.startLogin(getActivity());
                }
            });
        }
    }

    private void requestFirstPage() {
        // Finishes an unfinished request, e.g. a load-more still running when the user pulls to
        // refresh, before the field is replaced.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }

        request = new GetMartGroupRequest("minebex.martgoods.group.get");
        request.setPage(1).setPageSize(30).setCat(category).setFormat(format);
        // With an empty format the request is built but never queued, so no listener runs and the
        // empty view stays in its loading state.
        if (!TextUtils.isEmpty(format)) {
            request.setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    private void requestNextPage() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }

        request = new GetMartGroupRequest("minebex.martgoods.group.get");
        // page + 1: once page 1 is loaded this asks for page 2, with the same page size, category
        // and format as the first page.
        request.setPage(page + 1).setPageSize(30).setCat(category).setFormat(format);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    /**
     * A collection change only needs the existing rows redrawn, so the adapter is notified without
     * fetching again.
     */
    public void onEventMainThread(CollectionProduct event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only successful events for this fragment's banner type rebuild the header.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && MineBexAdsManager.AdsType.TuanLargeBanners == event.adsType) {
            TuanAdBinder.fillAdsList(getActivity(), headerContainer, MineBexAdsManager.AdsType.TuanLargeBanners);
        }
    }

    /**
     * Scrolls back to the top when the event's tag matches TAG; listView is still null before
     * onCreateView.
     */
    public void onEventMainThread(TuanTabEvent event) {
        if (TAG.equals(event.getTag()) && listView != null) {
            AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
            lv.setSelection(0);
        }
    }

    /**
     * Returns the response's mHasMore flag as it is; the number of items returned plays no part.
     */
    private boolean checkHasMore(MartGroupListModel data) {
        boolean hasMore = data.mHasMore;
        return hasMore;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        // The adapter is the only component reported for page tracking.
        List<PageComponent> list = new ArrayList<>();
        list.add(adapter);
        return list;
    }

    @Override
    public List<PageListener> getPageListener() {
        // A single listener bound to the pull-to-refresh list.
        ArrayList<PageListener> listeners = new ArrayList<>();
        listeners.add(new ListViewPageListener(listView));
        return listeners;
    }
}
