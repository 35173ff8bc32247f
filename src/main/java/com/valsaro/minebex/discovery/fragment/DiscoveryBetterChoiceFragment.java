/*
 * Shows a two-column grid of items loaded page by page from the api_url passed in the fragment
 * arguments, with an ads header on top and exposure tracking. onCreate reads api_url, type, cat
 * and desc from the arguments and closes the host activity when there are none; cat labels the
 * adapter, the ads header and the tracking. The view strategy copies its list views into this
 * fragment, and each successful page clears or appends adapter items and advances the page
 * counter. onActivityCreated then jumps to the top and starts the first load.
 */
package com.valsaro.minebex.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBetterChoiceAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryBetterChoiceModel;
import com.valsaro.minebex.discovery.request.DiscoveryBetterChoiceRequest;
import com.valsaro.minebex.discovery.util.AdsHolderManager;
import com.valsaro.minebex.discovery.util.ads.DiscoveryBetterChoiceAdsHolder;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买更好
 * */
@PageTrack("贝贝优选")
public class DiscoveryBetterChoiceFragment extends FrameFragment {
    /**
     * Read from the "api_url" argument and passed with the page number to each
     * DiscoveryBetterChoiceRequest.
     */
    String apiUrl;
    private String desc;
    /**
     * Read from the "cat" argument; used as the adapter's tab, the header's argument and the
     * tracker's "tab" extra.
     */
    String cat;
    private String type;

    /**
     * Both are copied from the strategy in createView; onActivityCreated and getPageListener use
     * them, so createView must run first.
     */
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;

    RecyclerViewExposureTracker trackHelper;
    /**
     * Raw map of tracker extras; it holds at most four keys: tab, e_name, recom_id and track_data.
     */
    Map trackParams = new HashMap(4);

    AdsHolderManager adsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no URL to load, so the host activity is finished and these
        // fields stay null.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        apiUrl = bundle.getString("api_url");
        type = bundle.getString("type");
        cat = bundle.getString("cat");
        desc = bundle.getString("desc");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after createView has filled recyclerView: shows the top of the grid, then starts
        // loading.
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<DiscoveryBetterChoiceModel.Item, DiscoveryBetterChoiceModel>() {
            @Override
            public DataRequest<DiscoveryBetterChoiceModel> createRequest(int page) {
                return new DiscoveryBetterChoiceRequest(apiUrl, page);
            }

            @Override
            public PageRecyclerViewAdapter<DiscoveryBetterChoiceModel.Item> createRecyclerAdapter() {
                DiscoveryBetterChoiceAdapter adapter = new DiscoveryBetterChoiceAdapter(DiscoveryBetterChoiceFragment.this, null);
                // The adapter receives cat through its public tab field.
                adapter.tab = cat;
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // The decoration goes onto the strategy's own recyclerView, because the inherited
                // field shadows the fragment's field inside this anonymous class.
                GridLayoutManager manager = new GridLayoutManager(DiscoveryBetterChoiceFragment.this.getContext(), 2);
                recyclerView.addItemDecoration(new GridSpacingDecoration(4, 4, 4, 4));
                return manager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // A new AdsHolderManager is made each time the header is built; the header view
                // comes from DiscoveryBetterChoiceAdsHolder, given 532 and cat as they stand.
                adsHelper = new AdsHolderManager(DiscoveryBetterChoiceFragment.this.getContext(), DiscoveryBetterChoiceFragment.this);
                return adsHelper.createView(DiscoveryBetterChoiceAdsHolder.class, 532, cat);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                DiscoveryBetterChoiceFragment.this.recyclerView = this.recyclerView;
                DiscoveryBetterChoiceFragment.this.refreshView = this.refreshLayout;
                BackToTopButton backTopBtn = (BackToTopButton) view.findViewById(R.id.back_top);
                backTopBtn.attachToList(refreshLayout, 10);
                return view;
            }

            @Override
            public RequestListener<DiscoveryBetterChoiceModel> createRequestListener() {
                return new RequestListener<DiscoveryBetterChoiceModel>() {
                    @Override
                    public void onSuccess(DiscoveryBetterChoiceModel result) {
                        List<DiscoveryBetterChoiceModel.Item> list = null;
                        // Only list-shaped results are used: a List is cast, a ListModel yields
                        // getList(), and anything else, null included, returns early with page,
                        // hasMore and the adapter unchanged.
                        if (result instanceof List) {
                            list = (List) result;
                        } else if (result instanceof ListModel) {
                            list = result.getList();
                        } else {
                            return;
                        }

                        // trackHelper exists only after getPageListener; page == 1 tells addIds
                        // whether this is the first page.
                        if (trackHelper != null) {
                            trackHelper.addIds(page == 1, result.mPageTrackData, list);
                        }

                        // Each load overwrites recom_id and track_data in the shared map, so it
                        // holds the latest page's values.
                        String recomId = result.mRecomId;
                        trackParams.put("recom_id", recomId);
                        trackParams.put("track_data", result.mPageTrackData);

                        // Clearing comes before the emptiness check, so an empty first page still
                        // removes the old items.
                        if (page == 1) {
                            adapter.clear();
                        }

                        // Example: page 1 with 12 items clears, adds 12 and sets page to 2; an
                        // empty or null list sets hasMore false and leaves page unchanged.
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog; page and hasMore keep their
                        // values.
                        DiscoveryBetterChoiceFragment.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                };
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // Builds a fresh tracker from refreshView on each call and gives it the shared trackParams
        // after adding tab and e_name; onSuccess keeps writing to that same map.
        List<PageListener> listeners = new ArrayList<>(1);
        trackHelper = new RecyclerViewExposureTracker(refreshView);
        trackParams.put("tab", cat);
        trackParams.put("e_name", "精选推荐_商品列表");
        trackHelper.setExtraParams(trackParams);
        listeners.add(trackHelper);
        return listeners;
    }
}
