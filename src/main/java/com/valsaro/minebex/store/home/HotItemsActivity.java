/*
 * Screen showing a seller's items in a two-column pull-to-refresh grid. HotItemsPresenter loads
 * the data and reports back through the HotItemsView callbacks, each tagged with a load type: 1
 * for the first load, 2 for pull to refresh, 3 for load more. These callbacks decide whether to
 * clear the adapter, show the empty view, or report load-more status. seller_uid and state are
 * read from saved state or the intent, and saved again on rotation. Exposure tracking uses an
 * ExposureTracker created in getPageListener; first-load data that arrives before the tracker
 * exists is held in pendingTrackTask and replayed there.
 */
package com.valsaro.minebex.store.home;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.common.widget.decoration.ItemDecorationHelper;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.store.home.adapter.HotItemsAdapter;
import com.valsaro.minebex.store.home.model.HotItemsModel;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;

@Router(bundleName = "Store", value = {"bb/store/hot_items"})
@PageTrack(pageName = "今日必抢列表页", trackPageView = true, trackItemExposure = true)
public class HotItemsActivity extends BaseActivity implements HotItemsPresenter.HotItemsView {

    @BindView
    BackToTopButton mBackToTopButton;
    @BindView
    EmptyView mEmptyView;
    @BindView
    HBTopbar mHbTopbar;
    @BindView
    PullToRefreshRecyclerView mPullToRefreshContainer;


    private ExposureTracker pageTracker;
    private HotItemsPresenter presenter;
    private HotItemsAdapter adapter;
    private String sellerUid;
    // Holds the first-load tracking call until getPageListener creates pageTracker; it is null
    // otherwise.
    private Runnable pendingTrackTask;
    // Passed through to the adapter; -1 when neither the bundle nor the intent supplies it.
    private int state;

    // Used by the empty view's button, which opens home tab 0.
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            TuanNavigator.openHomeTab(HotItemsActivity.this, 0);
        }
    };

    public HotItemsActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent, so after recreation the values are those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            sellerUid = savedInstanceState.getString("seller_uid");
            state = savedInstanceState.getInt("state", -1);
        } else {
            sellerUid = getIntent().getStringExtra("seller_uid");
            state = getIntent().getIntExtra("state", -1);
        }

        useToolBarHelper(false);
        setContentView(R.layout.store_hot_items_activity);
        // Binding must follow setContentView so the bound views exist, and initViews uses those
        // views, so it must run after binding.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("seller_uid", sellerUid);
        outState.putInt("state", state);
    }

    private void initViews() {
        presenter = new HotItemsPresenter(this, sellerUid);
        adapter = new HotItemsAdapter(this, new ArrayList(), sellerUid, state);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mPullToRefreshContainer.getRefreshableView()));
        mPullToRefreshContainer.getRefreshableView().setLayoutManager(gridLayoutManager);
        mPullToRefreshContainer.getRefreshableView().setAdapter(adapter);
        mPullToRefreshContainer.getRefreshableView().addItemDecoration(
                new ItemDecorationHelper.ItemDecorationBuilder()
                        .setVerticalSpace(1)
                        .setHorizontalSpace(1)
                        .setShowEdge(true)
                        .build());
        adapter.setRecyclerView(mPullToRefreshContainer.getRefreshableView());
        // The adapter asks presenter.canLoadMore before triggering a load-more; the results come
        // back with type 3.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return presenter.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        mPullToRefreshContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull to refresh reloads with type 2, which makes onListLoaded replace the list
                // rather than append to it.
                presenter.loadData(2);
            }
        });
        // 1: first load, 2: pull to refresh, 3: load more
        presenter.loadData(1);

        mBackToTopButton.attachToList(mPullToRefreshContainer, 10);

        adapter.setTrackDataProvider(new TrackDataProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object getTrackData(Object requestParams) {
                // Returns an empty string until getPageListener has created the tracker.
                return pageTracker != null ? pageTracker.getItemTrackData(requestParams) : "";
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter and presenter are released only after super.onDestroy has run.
        adapter.destroy();
        presenter.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setTitle(String title) {
        mHbTopbar.setTitle(title);
    }

    @Override
    public void onListLoaded(List list, int type) {
        // Types 1 and 2 replace the content. If the list is empty, the adapter is cleared, the
        // empty view shows a go-home button, and the method returns without adding anything. Type
        // 3 only appends. For example, a refresh that returns zero items leaves the empty view
        // showing.
        if (type == 1 || type == 2) {
            adapter.clear();
            if (CollectionUtils.isEmpty(list)) {
                mEmptyView.reset(R.drawable.img_order_empty_bg, R.string.store_product_empty,
                        -1, R.string.store_go_home, emptyClickListener);
                return;
            }
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyState(int type) {
        // Only the first load shows the fetching state; refresh and load more keep the current
        // list visible.
        if (type == 1) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public void onRequestStart(int type) {
        // The empty view is hidden at the start of every request. For load more, the adapter's
        // load-more state is closed here, when the request starts.
        mEmptyView.setVisibility(View.GONE);
        if (type == 3)
            adapter.onLoadMoreCompleted();
    }

    @Override
    public void onRefreshFinished() {
        mPullToRefreshContainer.onRefreshComplete();
    }

    @Override
    public void onRequestError(int type) {
        // A failed load more goes to the adapter. A failed first load or refresh shows the failed
        // state, and its retry button reruns the request as a first load (type 1).
        if (type == 3) {
            adapter.onLoadMoreFailed();
        } else {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    presenter.loadData(1);
                }
            });
        }
    }

    @Override
    public void onDataReceived(int type, final HotItemsModel model) {
        // First-load data is reported as a fresh load (true), or deferred through pendingTrackTask
        // if the tracker does not exist yet. Load-more data is reported as an append (false) only
        // when the tracker already exists. Refresh data (type 2) is not reported here.
        if (type == 1) {
            if (pageTracker != null) {
                pageTracker.onDataLoaded(true, model.mPageTrackData, model.hotItems);
            } else {
                pendingTrackTask = new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        pageTracker.onDataLoaded(true, model.mPageTrackData, model.hotItems);
                    }
                };
            }
        } else if (type == 3){
            if (pageTracker != null) {
                pageTracker.onDataLoaded(false, model.mPageTrackData, model.hotItems);
            }
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // Each call creates a new tracker that replaces the previous one, and its extra params tag
        // the tracked events with this page's router and seller uid.
        pageTracker = new ExposureTracker(mPullToRefreshContainer);
        pageListeners.add(pageTracker);
        Map map = new HashMap();
        map.put("e_name", "今日必抢页_商品");
        map.put("router", "bb/store/hot_items");
        map.put("seller_uid", sellerUid);
        pageTracker.setExtraParams(map);
        // The deferred first-load report runs once against the new tracker and is then cleared, so
        // the same data is not reported twice.
        if (pendingTrackTask != null) {
            pendingTrackTask.run();
            pendingTrackTask = null;
        }
        return pageListeners;
    }
}
