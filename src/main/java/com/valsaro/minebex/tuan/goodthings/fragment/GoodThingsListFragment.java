/*
 * Shows a paged, pull-to-refresh list of GoodThingsModel items under a header with an ad carousel,
 * and lets the user add or remove each item through TuanCollectionHelper. loadData calls
 * pageRequest for the list and asks AdsLoader for ads; the list result comes back through the
 * strategy's request listener and the ads through onEventMainThread(AdEvent). Collect and delete
 * taps go from the adapter to collectionHelper, whose callbacks update CollectionCache and report
 * the outcome to the adapter by iid. Exposure tracking works in two orders: onSuccess reports a
 * page straight to pageTracker if getPageListener has already built it, or else leaves a
 * pendingRunnable that getPageListener runs once. EventBus registration in onCreate lets
 * GoodThingsRefreshEvent, posted by GoodThingsWantFragment, trigger a full reload.
 */
package com.valsaro.minebex.tuan.goodthings.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.goodthings.adapter.GoodThingsListAdapter;
import com.valsaro.minebex.tuan.goodthings.event.GoodThingsRefreshEvent;
import com.valsaro.minebex.tuan.goodthings.model.CollectResult;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsModel;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsPdtList;
import com.valsaro.minebex.tuan.goodthings.request.GetGoodThingsListRequest;
import com.valsaro.minebex.tuan.goodthings.request.TuanCollectionHelper;
import com.valsaro.minebex.tuan.support.CollectionCache;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 好物列表
 */
@PageTrack
public class GoodThingsListFragment extends FrameFragment implements TuanCollectionHelper.CollectionListener {
    /**
     * Copy of the strategy's page counter as it stands at the end of onSuccess, read by trackPage;
     * since the counter is advanced past a non-empty page first, a non-empty page 1 leaves it at
     * 2.
     */
    private int pageNumber;
    private GoodThingsListAdapter adapter;
    private PullToRefreshRecyclerView refreshView;

    private AdsLoopView adsLoopView;

    private TuanCollectionHelper collectionHelper;

    private RecyclerViewExposureTracker pageTracker;
    /**
     * Holds a trackPage call for a result that arrived before pageTracker existed; each such
     * onSuccess overwrites it, so only the latest result is kept until getPageListener runs it.
     */
    private Runnable pendingRunnable = null;
    /**
     * Built lazily on the first getPageListener call and handed to every tracker built after that.
     */
    private Map<String, Object> pageParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for both onEventMainThread handlers to receive ad results and refresh events.
        EventBus.getDefault().register(this);
        // The helper reports back to this fragment, so every collect or uncollect ends in onAdded,
        // onRemoved or onFailed, followed by onFinished.
        collectionHelper = new TuanCollectionHelper(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the fragment's view exists, so the first results can reach
        // adsLoopView and refreshView.
        loadData();
    }

    /**
     * Shared by the first start, pull-to-refresh and GoodThingsRefreshEvent, so each of them
     * reloads both the list and the ads.
     */
    private void loadData() {
        pageRequest();
        loadAds();
    }

    private void loadAds() {
        // The same type code is matched in onEventMainThread(AdEvent), so the two values must
        // change together.
        AdsLoader.create(402).load();
    }

    public void onEventMainThread(AdEvent event) {
        // Ad events of any other type fall through the switch and are ignored.
        switch (event.type) {
            case 402:
                // A null or empty ad list hides the carousel instead of showing it without
                // content.
                if (event.ads != null && !event.ads.isEmpty()) {
                    adsLoopView.setVisibility(View.VISIBLE);
                    adsLoopView.setAds(event.ads);
                } else {
                    adsLoopView.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void onEventMainThread(GoodThingsRefreshEvent event) {
        loadData();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, GoodThingsPdtList>() {
            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Kept on the fragment as well as returned, because the request listener and the
                // collection callbacks reach the list through this field.
                GoodThingsListFragment.this.adapter = new GoodThingsListAdapter(getActivity(), GoodThingsListAdapter.Type.TYPE_HOME_LIST);
                GoodThingsListFragment.this.adapter.setCollectListener(new GoodThingsListAdapter.WantCollectListener() {
                    @Override
                    public void onCollect(GoodThingsModel model) {
                        // The tapped model supplies the product id and iid; the helper answers in
                        // onAdded or onFailed with the same iid.
                        collectionHelper.collect(model.mProductId, model.mIId);
                    }
                });

                GoodThingsListFragment.this.adapter.setDeleteListener(new GoodThingsListAdapter.WantDeleteListener() {
                    @Override
                    public void onDelete(GoodThingsModel model) {
                        collectionHelper.uncollect(model.mProductId, model.mIId);
                    }
                });

                // Until getPageListener has built pageTracker, every item maps to null.
                GoodThingsListFragment.this.adapter.dataTransformer = new AnalyseDataTransformer() {
                    @Override
                    public Object transform(Object o) {
                        return pageTracker != null ? pageTracker.getExposedType(o) : null;
                    }
                };
                return GoodThingsListFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View v = inflater.inflate(R.layout.goodthings_home_header, container, false);

                // onEventMainThread(AdEvent) dereferences this field, so the header has to be
                // built before an ad result arrives.
                adsLoopView = (AdsLoopView)v.findViewById(R.id.ads_loop_view);

                return v;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View v = super.createView(inflater, container);

                BackToTopButton backToTopButton = (BackToTopButton)v.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 10);

                // A pull gesture reloads the ads along with the list.
                refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        loadData();
                    }
                });
                // Kept for onComplete and for the exposure tracker built in getPageListener, so this
                // must run before either of them.
                GoodThingsListFragment.this.refreshView = refreshLayout;
                return v;
            }

            @Override
            protected DataRequest<GoodThingsPdtList> createRequest(int page) {
                GetGoodThingsListRequest request = new GetGoodThingsListRequest();
                // Every page asks for 30 items, and the page number comes from the strategy.
                request.setPage(page).setPageSize(30);
                return request;
            }

            @Override
            protected RequestListener<GoodThingsPdtList> createRequestListener() {
                return new RequestListener<GoodThingsPdtList>() {
                    @Override
                    public void onComplete() {
                        // Page 1 is loaded by pull-to-refresh, so its spinner is stopped; later
                        // pages stop the adapter's load-more state instead.
                        if (page == 1) {
                            refreshView.onRefreshComplete();
                        } else {
                            adapter.onLoadFinished();
                        }
                        // When nothing is loaded, the loading dialog is closed here and the empty
                        // view is reset with default values.
                        if (adapter.getData().isEmpty()) {
                            dismissLoadingDialog();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.resetAsEmpty(null, -1, null);
                        }
                    }

                    @Override
                    public void onSuccess(final GoodThingsPdtList goodThingsPdtList) {
                        // A null result leaves the list, hasMore and page unchanged.
                        if (goodThingsPdtList != null && goodThingsPdtList instanceof ListContainer) {
                            // A first page replaces the old items and theme ids instead of being
                            // appended to them.
                            if (page == 1) {
                                adapter.clear();
                                GoodThingsListFragment.this.adapter.clearThemeIds();
                            }
                            // An empty page stops load-more without advancing page, so the counter
                            // still points at the page that came back empty.
                            if (goodThingsPdtList.getList() == null || goodThingsPdtList.getList().isEmpty()) {
                                hasMore = false;
                            } else {
                                // List groups are passed only with the first page; later pages
                                // append items alone.
                                GoodThingsListFragment.this.adapter.appendData(goodThingsPdtList.getList(), page == 1 ? goodThingsPdtList.mListGroups : null);
                                hasMore = goodThingsPdtList.mHasMore;
                                // For example, page 1 returning 30 items with mHasMore true sets
                                // page to 2, and the next load-more calls createRequest(2).
                                page++;
                            }

                            pageNumber = page;
                            adapter.notifyDataSetChanged();

                            // The tracker may not exist yet when the first result arrives, so the
                            // report is held back for getPageListener to run.
                            if (pageTracker == null) {
                                GoodThingsListFragment.this.pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        trackPage(goodThingsPdtList);
                                    }
                                };
                            } else {
                                trackPage(goodThingsPdtList);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only printed; the list and hasMore keep their previous state.
                        e.printStackTrace();
                    }
                };
            }
        };
    }

    @Override
    public void onAdded(CollectResult result) {
        // Callbacks can arrive after the fragment has left its activity; then neither the cache
        // nor the adapter is touched.
        if (getActivity() != null) {
            if (result.success) {
                CollectionProduct collectionProduct = new CollectionProduct();
                collectionProduct.iid = result.mIId;
                collectionProduct.productId = result.mProductId;

                // The cache entry pairs iid and product id; in both outcomes the adapter is told
                // by iid so the item can leave its pending state.
                CollectionCache.addProduct(getActivity(), collectionProduct);
            } else {
                ToastUtils.showToast(R.string.goodthings_want_info_add_failure);
            }
            adapter.onCollectFinished(result.success, result.mIId);
        }
    }

    @Override
    public void onRemoved(CollectResult result) {
        if (getActivity() != null) {
            if (result.success) {
                // Removal from the cache uses only the product id.
                CollectionCache.removeProduct(getActivity(), result.mProductId);
            } else {
                ToastUtils.showToast(R.string.goodthings_want_info_delete_failure);
            }
            adapter.onDeleteFinished(result.success, result.mIId);
        }
    }

    @Override
    public void onFailed(TuanCollectionHelper.OperationType operationType, int iid) {
        // Only add and delete operations are routed; any other type leaves the adapter unchanged.
        if (operationType == TuanCollectionHelper.OperationType.TYPE_ADD) {
            adapter.onCollectFinished(false, iid);
        } else if (operationType == TuanCollectionHelper.OperationType.TYPE_DELETE) {
            adapter.onDeleteFinished(false, iid);
        }
    }

    @Override
    public void onFinished() {
        // Closes the loading dialog after every helper operation, whatever its outcome.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void trackPage(GoodThingsPdtList result) {
        // Guards both the deferred call from getPageListener and the direct call from onSuccess.
        if (pageTracker != null && result != null && result.getList() != null) {
            // Passes true to addIds only when pageNumber is 1, which at this point happens only if
            // page 1 came back empty.
            pageTracker.addIds(pageNumber == 1 ? true : false, result.mPageTrackData, result.getList());
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<PageListener>();
        // A new tracker is built on every call around refreshView, so createView must
        // already have run. The params map is built once and then reused.
        pageTracker = new RecyclerViewExposureTracker(refreshView);
        if (pageParams == null) {
            pageParams = new HashMap<String, Object>();
            pageParams.put("router", "bb/tuan/goodthings");
            pageParams.put("e_name", "好物_商品曝光");
        }
        pageTracker.setExtraParams(pageParams);
        pageListeners.add(pageTracker);
        // Cleared after running so a later getPageListener call does not report the same page
        // again.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return pageListeners;
    }
}
