/*
 * Shows a paged, pull-to-refresh list of group items fetched with TuanGroupInfoRequest, twenty per
 * request. onResume and pull-to-refresh both call loadFirstPage, which finishes any unfinished
 * request and refills the adapter. Scrolling to the end calls loadMore, which asks for currentPage
 * + 1 only when no request is pending. The two callbacks share currentPage, hasMore and the single
 * request field, and fill the footer with a 48dp spacer once paging ends. The fragment is
 * registered with EventBus between onCreateView and onDestroyView, posts a TipEvent once per
 * instance, and redraws the header banner when a matching ad event arrives.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.tuan.event.TipEvent;
import com.valsaro.minebex.tuan.tuan.limit.GroupListAdapter;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.tuan.model.TuanGroup;
import com.valsaro.minebex.tuan.tuan.model.TuanGroupList;
import com.valsaro.minebex.tuan.tuan.request.TuanGroupInfoRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack2
public class BaotuanIntroFragment extends BaseFragment {

    private AutoLoadMoreListView listView;
    private GroupListAdapter adapter;
    private int currentPage;
    private boolean hasMore;
    private EmptyView emptyView;
    private TuanGroupInfoRequest request;
    private LinearLayout footerView;
    /**
     * Starts true and is cleared after the first tip is posted, so later reloads in this fragment
     * instance post no further TipEvent.
     */
    private boolean tipShown = true; // 只弹一次
    private LinearLayout headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(TuanResources.Layout2.tuan_fragment_baotuan_intro, container, false);
        // Paired with the unregister in onDestroyView; onEventMainThread receives AdsEvent only
        // while registered.
        EventBus.getDefault().register(this);
        // 初始化布局
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(TuanResources.Id.listview);
        BackToTopButton backToTop = (BackToTopButton) mFragmentView.findViewById(TuanResources.Id.back_top);
        emptyView = (EmptyView) mFragmentView.findViewById(TuanResources.Id.ev_empty);
        listView.setEmptyView(emptyView);
        ArrayList<TuanGroup> tuangroups = new ArrayList<TuanGroup>();
        adapter = new GroupListAdapter(getActivity(), tuangroups);

        // The footer is added once, empty, so addBottomSpacer can later put a spacer inside it
        // without changing the list's footers.
        footerView = new LinearLayout(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.getRefreshableView().addFooterView(footerView);

        backToTop.attachToList(listView, 5);
        AutoLoadMoreListView.LoadMoreListView lv = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // The header and banner exist only when the host is LimitActivity; otherwise headerView
        // stays null.
        if (getActivity() instanceof LimitActivity) {
            headerView = (LinearLayout) (LayoutInflater.from(getActivity())).inflate(
                    TuanResources.Layout2.tuan_layout_header_listview, lv, false);
            lv.addHeaderView(headerView);
            ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanQualityBanners);
        }
        // Load-more fires only while hasMore is true, and only the two success callbacks set it.
        lv.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // The empty view shows the fetching state until a callback changes it or the list gets
        // items.
        emptyView.resetAsFetching();
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFirstPage();
    }

    public void loadFirstPage() {
        // An unfinished request, whether first-page or load-more, is passed to finishRequest
        // before the shared field is replaced.
        if (request != null && !request.isFinished) {
            finishRequest(request);
        }
        request = new TuanGroupInfoRequest();
        // No page is set here, so the request's default page is used; the response's mPage then
        // seeds currentPage.
        request.setPageSize(20).setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    private ApiCallback<TuanGroupList> firstPageListener = new ApiCallback<TuanGroupList>() {
        @Override
        public void onSuccess(TuanGroupList result) {
            // The adapter is cleared before success is checked, so an unsuccessful response still
            // empties the list.
            adapter.clear();
            currentPage = result.mPage;

            if(result.success) {
                if (result.tip_url != null && tipShown) {
                    EventBus.getDefault().post(new TipEvent(result.tip_url, result.tip_text));
                    tipShown = false;
                }

                // A zero count or an empty item list shows the empty graphic and returns, leaving
                // hasMore as it was.
                if (result.mCount == 0 || result.group_items.size() == 0) {
                    emptyView.resetAsEmpty(TuanResources.Drawable.tuan_empty, -1, null);
                    return;
                }

                List<TuanGroup> models = new ArrayList<>();
                for (TuanGroup item : result.group_items) {
                    models.add(item);
                }
                adapter.append(models);
                adapter.notifyDataSetChanged();
                footerView.removeAllViews();
                // mCount is compared with the items just received: with mCount 45 and 20 items,
                // more pages follow; with mCount 12 and 12 items, paging ends and the spacer is
                // added.
                if (models.size() < result.mCount) {
                    hasMore = true;
                } else {
                    hasMore = false;
                    addBottomSpacer();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Tapping the failed view puts it back to fetching and retries the first page.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadFirstPage();
                }
            });
        }

        @Override
        public void onComplete() {
            // Runs after either outcome to end the pull-to-refresh indicator.
            listView.onRefreshComplete();
        }
    };

    /**
     * 底部增加一个空的view
     */
    private void addBottomSpacer() {
        footerView.removeAllViews();
        // The spacer is 48dp high, converted to pixels with the application context.
        View spacer = new View(getActivity());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TextSpanUtils
                .dpToPx(MineBexApplication.getInstance(), 48)));
        footerView.addView(spacer);
    }

    /**
     * 加载更多的回调监听
     */
    private ApiCallback<TuanGroupList> loadMoreListener = new SimpleListener<TuanGroupList>() {

        @Override
        public void onSuccess(TuanGroupList result) {
            currentPage = result.mPage;
            // A response with page size 0 ends paging without touching the adapter.
            if (result.mPageSize == 0) {
                hasMore = false;
                addBottomSpacer();
            } else {
                adapter.append(result.group_items);
                adapter.notifyDataSetChanged();
                // Any non-empty page keeps loading enabled; mCount is not consulted here, so
                // paging stops only on an empty page or a zero page size.
                if (result.group_items.size() != 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                    addBottomSpacer();
                }
            }
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // The exception goes to the host activity only while the fragment is attached; the
            // list is told the load failed in either case.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    /**
     * 加载更多
     */
    private void loadMore() {
        // Skips while a request is still running, so repeated scroll triggers never queue
        // overlapping requests; after page 1 it asks for page 2.
        if (request == null || request.isFinished) {
            request = new TuanGroupInfoRequest();
            request.setPage(currentPage + 1).setPageSize(20);
            request.setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AdsEvent; only a successful
     * quality-banner event with a LimitActivity host redraws the header.
     */
    public void onEventMainThread(AdsEvent event) {
        if (!event.success) {
            return;
        }
        if (getActivity() instanceof LimitActivity && event.adsType == MineBexAdsManager.AdsType.TuanQualityBanners) {
            ((LimitActivity) getActivity()).showAds(headerView, MineBexAdsManager.AdsType.TuanQualityBanners);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so no AdsEvent reaches this
        // fragment after its view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
