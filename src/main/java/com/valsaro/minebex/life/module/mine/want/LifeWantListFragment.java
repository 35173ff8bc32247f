/*
 * Shows the want tab as a pull-to-refresh shop list under an ads header, paged through
 * WantListPresenter, with exposure tracking. initViews builds the adapter and listeners and
 * requests page 1; onDataLoaded and onLoadError store paging state and update the list, header and
 * empty view. Tracking needs both a getPageListener call, which creates the tracker and its
 * params, and a data load. bindTrackData reports at once if the tracker exists; otherwise
 * pendingTask holds the report until getPageListener runs it.
 */
package com.valsaro.minebex.life.module.mine.want;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotations.ClickTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseFragment;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.mine.MineAdsHeaderHelper;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@ClickTrack(value = "我的_晒足迹tab_曝光")
public class LifeWantListFragment extends LifeBaseFragment implements PageDataContract.DataCallback<MineCommonDTO> {

    @BindView
    PullToRefreshRecyclerView mPullRefreshView;
    @BindView
    EmptyView mEmptyView;

    private MineAdsHeaderHelper headerHelper;
    private ShopListAdapter adapter;
    private WantListPresenter presenter;
    /**
     * Page number returned by the last successful load; onLoadMore asks for currentPage + 1, for
     * example page 3 after page 2 has arrived.
     */
    private int currentPage;
    /**
     * canLoadMore returns this flag, so load-more stops after a page reports that there are no
     * more.
     */
    private boolean hasMore;

    /**
     * Null until getPageListener creates it, so each use checks for null first.
     */
    private ExposureTracker pageTracker;
    /**
     * The same map object is handed to pageTracker: the router, tab and e_name keys are put once,
     * and track_data and city on each load.
     */
    private androidx.collection.ArrayMap<String, Object> trackParams;
    /**
     * Holds one deferred report; a later load overwrites it, so only the newest data is reported
     * when it is flushed.
     */
    private Runnable pendingTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.life_mine_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        initViews();
        return mFragmentView;
    }

    private void initViews() {
        mEmptyView.resetAsFetching();
        RecyclerView recyclerView = mPullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null list is passed; rows arrive through append in onDataLoaded.
        adapter = new ShopListAdapter(this, null);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(currentPage + 1);
            }
        });
        recyclerView.setAdapter(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.life_mine_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        headerHelper = new MineAdsHeaderHelper(headerView);
        // Returns null item track data until getPageListener has created pageTracker.
        adapter.setTrackDataProvider(new TrackDataProvider() {
            @Override
            public Object getTrackData(Object data) {
                return pageTracker != null ? pageTracker.getItemTrackData(data) : null;
            }
        });

        presenter = new WantListPresenter(this);
        // Refresh reloads page 1, so onDataLoaded clears the old rows and rebinds the ads.
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadPage(1);
            }
        });
        presenter.loadPage(1);
    }

    @Override
    public void onDataLoaded(final MineCommonDTO data) {
        mEmptyView.setVisibility(View.GONE);
        hasMore = data.getHasMore();
        currentPage = data.getPage();
        mPullRefreshView.onRefreshComplete();
        adapter.finishLoadMore();
        if (data.getPage() == 1) {
            adapter.clear();
            headerHelper.bindAds(data.lifeMineAds);
        }
        adapter.append(data.shopList);
        adapter.notifyDataSetChanged();
        // The empty view appears only when page 1 comes back with no items. Its tip falls back to
        // the fixed text when emptyTip is empty, and its button routes to the life home page.
        if (adapter.getItemCount() == 0 && data.getPage() == 1) {
            String emptyTip = TextUtils.isEmpty(data.emptyTip) ? "暂无待点评" : data.emptyTip;
            mEmptyView.reset(R.drawable.life_common_img_shell, emptyTip, -1, R.string.life_mine_back_homoe_visit_style, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info("View onClick eventinject:" + view);
                    HBRouter.open(getActivity(), "minebex://bb/life/home");
                }
            });
        }
        bindTrackData(data);
    }

    @Override
    public void onLoadError(Exception e, final int page) {
        handleException(e);
        mPullRefreshView.onRefreshComplete();
        adapter.finishLoadMore();
        if (page == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info("View onClick eventinject:" + view);
                    presenter.loadPage(page);
                }
            });
        }
    }

    /**
     * If trackParams is still null, this load's track_data and city are dropped; the map created
     * later lacks them until the next load.
     */
    private void bindTrackData(final MineCommonDTO data) {
        if (trackParams != null) {
            trackParams.put("track_data", data.pageTrackData);
            trackParams.put("city", CityLocationHelper.getInstance().getCity());
        }
        if (pageTracker == null) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    reportShopList(data);
                }
            };
        } else {
            reportShopList(data);
        }
    }

    private void reportShopList(MineCommonDTO data) {
        if (pageTracker != null && CollectionUtils.isNotEmpty(data.shopList)) {
            // Tells the tracker whether this batch is page 1; an empty shopList reports nothing.
            pageTracker.addIds(currentPage == 1, data.pageTrackData, data.shopList);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        pageTracker = new ExposureTracker(mPullRefreshView);
        if (trackParams == null) {
            trackParams = new androidx.collection.ArrayMap<>();
            trackParams.put("router", "bb/life/mine");
            trackParams.put("tab", "想去");
            trackParams.put("e_name", "商户列表");
        }
        pageTracker.setParams(trackParams);
        list.add(pageTracker);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }
}
