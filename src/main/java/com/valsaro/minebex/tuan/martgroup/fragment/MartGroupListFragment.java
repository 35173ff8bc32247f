/*
 * Lists one category's items in a pull-to-refresh list with automatic paging, reporting loaded
 * pages to an ExposureTracker and reacting to EventBus events. onCreate reads cat and api_url.
 * onCreateView wires refresh and load-more, registers with EventBus, adds an ad header for the
 * "only_disapers" category and starts the first load. Each response updates the shared items, page
 * and hasMore, then reports to the tracker. The tracker is only created in getPageListener, so a
 * refresh result that arrives first is kept in pendingRunnable and reported once the tracker
 * exists. onDestroyView unregisters from EventBus.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class MartGroupListFragment extends BaseFragment {

    // 类目key
    private String category;
    private String apiUrl;

    private final List<MartGroupItemModel> items = new ArrayList<>();
    private MartGroupAdapter adapter;
    private GetMartGroupRequest request;
    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private View headerView;
    /**
     * Stays null until getPageListener creates it, which may happen after the first response
     * arrives.
     */
    private ExposureTracker pageTracker; // 埋点

    private int page;
    private boolean hasMore;

    /**
     * Holds a deferred report of the latest refresh result. Each early refresh overwrites it, so
     * only the last one is reported.
     */
    private Runnable pendingRunnable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getString("cat");
        apiUrl = getArguments().getString("api_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);

        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (getActivity() instanceof NewMartGroupActivity) {
                    if (!((NewMartGroupActivity) getActivity()).checkStyleChanged()) {
                        loadData();
                    }
                } else {
                    loadData();
                }
            }
        });
        // init 加载更多
        AutoLoadMoreListView.LoadMoreListView refListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Registered on every view creation and unregistered in onDestroyView, so the
        // onEventMainThread handlers run only while the view exists.
        EventBus.getDefault().register(this);

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        // The header is added before setAdapter, which ListView required before API 19.
        if (isOnlyDisapers()) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.martgroup_list_header, null, false);
            refListView.addHeaderView(headerView);
            // Binds the ad image now. The AdsEvent handler binds it again when banner data arrives
            // later.
            refreshHeaderAd();
        }

        adapter = new MartGroupAdapter(getActivity(), items);
        adapter.setTab(getTab());
        refListView.setAdapter(adapter);

        loadData();
        return mFragmentView;
    }

    private GetMartGroupRequest buildRequest() {

        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupRequest("minebex.martgoods.group.get");
        // The api_url argument is sent as the request's format value.
        request.setCat(category).setFormat(apiUrl);

        return request;
    }

    private void loadData() {
        if (buildRequest() == null) {
            return;
        }

        request.setPage(1);
        request.setRequestListener(refreshListener);
        addRequestToQueue(request);
    }

    private void loadMore() {
        if (buildRequest() == null) {
            return;
        }

        request.setPage(page + 1);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    private RequestListener<MartGroupListModel> refreshListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final MartGroupListModel model) {
            page = 1;
            items.clear();
            if (model != null && model.mTuanItems != null && model.mTuanItems.size() > 0) {
                items.addAll(model.mTuanItems);
                hasMore = model.mHasMore;
                // 展示backTop
                BackToTopButton backTop = (BackToTopButton) findViewById(R.id.back_top);
                backTop.attachToList(listView, 10);
            } else {
                // With nothing to show, the empty view offers a button that opens home and
                // finishes the current activity.
                emptyView.resetAsEmpty(R.string.no_recom, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        if (getActivity() != null) {
                            TuanNavigator.openHome(getActivity());
                            getActivity().finish();
                        }
                    }
                });
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            // A refresh can finish before getPageListener has run. Reporting is then deferred
            // until the tracker exists.
            if (pageTracker == null) {
                //pageTracker还未创建，创建后再上报数据
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        trackPage(model);
                    }
                };
            } else {
                trackPage(model);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // Retry shows fetching, reloads page 1, and asks a NewMartGroupActivity host to
            // refresh its own views.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    emptyView.resetAsFetching();

                    loadData();
                    if (getActivity() instanceof NewMartGroupActivity) {
                        ((NewMartGroupActivity) getActivity()).refreshViews();
                    }
                }
            });
        }
    };

    private RequestListener<MartGroupListModel> loadMoreListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onSuccess(MartGroupListModel model) {
            // page advances before the result is checked. An empty page still counts, and hasMore
            // becoming false stops further requests.
            ++page;

            listView.onLoadMoreCompleted();
            if (model != null && model.mTuanItems != null && model.mTuanItems.size() > 0) {
                items.addAll(model.mTuanItems);
                hasMore = model.mHasMore;
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            // Here page is at least 2, so trackPage reports the data as a follow-on page. For
            // example, the first load-more after a refresh makes page 2, and the flag is false.
            trackPage(model);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // page is not advanced, so the next load-more retries the same page.
            listView.onLoadMoreFailed();
        }
    };

    /**
     * A collection status change only redraws rows, so the adapter can update whatever it shows
     * from the existing items.
     */
    public void onEventMainThread(CollectionProduct collectStatusChange) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final AdsEvent event) {
        if (getActivity() == null) {
            return;
        }
        // Only successful events for the MartgoodsGroupMilkBanners type rebind the header.
        // refreshHeaderAd ignores them when there is no header.
        if (event.success && MineBexAdsManager.AdsType.MartgoodsGroupMilkBanners == event.adsType) {
            refreshHeaderAd();
        }
    }

    // 刷新超级量贩的个性化的营销位
    private void refreshHeaderAd() {
        if (headerView == null) {
            return;
        }

        ImageView mHeaderAdIv = (ImageView) headerView.findViewById(R.id.header_iv_ad);
        TuanAdBinder.bindAdsImage(getActivity(), mHeaderAdIv, MineBexAdsManager.AdsType.MartgoodsGroupMilkBanners);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private boolean isOnlyDisapers() {
        // TextUtils.equals handles null, so a missing category gives false and no header.
        return TextUtils.equals(category, "only_disapers");
    }

    private void trackPage(MartGroupListModel model) {
        if (pageTracker != null && model != null && model.mTuanItems != null) {
            // page == 1 tells the tracker whether this data starts a fresh list. Refresh sets page
            // to 1 before reporting.
            pageTracker.onDataLoaded(page == 1, model.mPageTrackData, model.mTuanItems);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> result = new ArrayList<>();

        // A new tracker is created on each call. It replays any pending refresh report once and
        // then clears it.
        pageTracker = new ExposureTracker(listView);
        Map params = new HashMap<>();
        // The tab label set by the frame fragment is attached to every exposure report.
        params.put("tab", getTab());
        pageTracker.setExtraParams(params);
        result.add(pageTracker);

        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return result;
    }
}
