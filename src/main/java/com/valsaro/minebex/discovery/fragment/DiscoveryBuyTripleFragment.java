/*
 * Shows one category of a two-column staggered feed inside a FrameFragment, configured by fragment
 * arguments. createViewStrategy supplies the view, layout manager, category request, response
 * handling and adapter. The response listener toggles an empty view, fills the adapter page by
 * page and updates the shared page/hasMore state. On the first page of an uncategorized feed it
 * broadcasts a target string over EventBus. IntHolder events that match this fragment's index
 * reload the list. Exposure tracking uses the list view and parameter map captured during
 * creation.
 */
package com.valsaro.minebex.discovery.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBuyTripleAdapter;
import com.valsaro.minebex.discovery.model.BooleanFlag;
import com.valsaro.minebex.discovery.model.BooleanHolder;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleModel;
import com.valsaro.minebex.discovery.model.IntHolder;
import com.valsaro.minebex.discovery.model.PlaceholderModel;
import com.valsaro.minebex.discovery.model.StringHolder;
import com.valsaro.minebex.discovery.request.DiscoveryBuyTripleRequest;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.widget.StaggeredSpacesItemDecoration;
import com.valsaro.minebex.e.EmptyHolderQ;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "买买买")
public class DiscoveryBuyTripleFragment extends FrameFragment {
    /**
     * Read from the arguments in onCreate; passed to the adapter and sent as the tab tracking
     * parameter.
     */
    String desc;
    /**
     * An empty value marks the uncategorized feed, which is the only one that posts a
     * StringHolder.
     */
    String category;
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;
    DiscoveryBuyTripleAdapter adapter;
    private String apiUrl;
    /**
     * Compared with IntHolder values, so only the matching fragment reloads.
     */
    private int index;
    RecyclerViewExposureTracker pageTracker;
    Map<String, String> trackParams = new HashMap<>();

    public DiscoveryBuyTripleFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults apply per missing key. With no arguments at all, the method returns early,
        // leaving the strings null and index 0.
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b == null) {
            return;
        }

        desc = b.getString("desc", "推荐");
        category = b.getString("cat", "");
        apiUrl = b.getString("api_url", "");
        index = b.getInt("index", 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Unlike the follow tab, this always loads on creation, with no session check.
        scrollToTop();
        // Only when nested inside DiscoveryBuyHomeFragment: nested scrolling starts from the
        // parent's isScrolledToBottom, and the parent's scroll listener follows this list.
        if (getParentFragment() != null && getParentFragment() instanceof DiscoveryBuyHomeFragment && recyclerView != null) {
            DiscoveryBuyHomeFragment fragment = (DiscoveryBuyHomeFragment) getParentFragment();
            recyclerView.setNestedScrollingEnabled(fragment.isScrolledToBottom);
            recyclerView.addOnScrollListener(fragment.scrollListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnScrollListener(null);
    }

    /**
     * Besides scrolling to the top, this also starts a reload.
     */
    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, DiscoveryBuyTripleModel>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup viewContainer) {
                // The container is passed to super.createView as the parent, and the returned view
                // is then added to it.
                FrameLayout container = new FrameLayout(inflater.getContext());
                View v = super.createView(inflater, container);
                container.addView(v);
                // Here recyclerView and refreshLayout refer to the strategy's fields, filled by
                // super.createView. The fragment keeps copies of them.
                DiscoveryBuyTripleFragment.this.recyclerView = recyclerView;
                BackToTopButton backToTopButton = (BackToTopButton) v.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 10);
                backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    @Override
                    public void onBackTop() {
                        EventBus.getDefault().post(new PlaceholderModel());
                    }
                });
                // Kept for getPageListener, which builds the exposure tracker from this view.
                refreshView = refreshLayout;
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                // Adds 48dp of bottom padding; with clipToPadding false, rows still draw into the
                // padded area.
                recyclerView.setPadding(0, 0, 0, AppUtils3.dpToPx(48));
                recyclerView.setClipToPadding(false);
                return container;
            }


            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup viewContainer) {
                return DiscoveryUtil.createSpacer(getActivity());
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Two vertical columns; items keep their own heights, so columns can differ in
                // length.
                return new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);
            }

            @Override
            public DataRequest<DiscoveryBuyTripleModel> createRequest(int mPage) {
                // Each page request carries the category; a null category comes from missing
                // arguments.
                return new DiscoveryBuyTripleRequest(mPage, category);
            }

            @Override
            public RequestListener<DiscoveryBuyTripleModel> createRequestListener() {
                return new RequestListener<DiscoveryBuyTripleModel>() {
                    @Override
                    public void onSuccess(DiscoveryBuyTripleModel data) {
                        List list = null;
                        if (data instanceof List) {
                            list = (List) data;
                        } else if (data instanceof ListModel) {
                            list = data.getList();
                        } else {
                            return;
                        }
                        // The empty-state decision uses the response's own mPage and
                        // data.getList(), not the fragment's page counter.
                        if (data.mPage == 1) {
                            if (data.getList() == null || data.getList().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.resetAsEmpty("暂无数据",-1,null);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        // TextUtils.isEmpty is true for null or "", so a fragment created without
                        // arguments also posts here.
                        if (data.mPage == 1 && TextUtils.isEmpty(category)) {
                            StringHolder holder = new StringHolder(data.mPublishXindeTarget);
                            EventBus.getDefault().post(holder);
                        }

                        ((DiscoveryBuyTripleAdapter) adapter).tab = data.mPageTrackData;
                        // page==1 is read before the increment below, marking whether this
                        // response starts a fresh list.
                        if (pageTracker != null)pageTracker.addIds(page==1, data.mPageTrackData, list);
                        String recomId = data.mRecomId;
                        trackParams.put("recom_id", recomId    );
                        trackParams.put("track_data", data.mPageTrackData);
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Posted after every request, whatever its outcome.
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog; the list and paging state are
                        // left as they were.
                        dismissLoadingDialog();
                    }
                };
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // Adds the spacing decoration (9dp and 3dp) to the list each time the adapter is
                // created.
                recyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(AppUtils3.dpToPx(9), AppUtils3.dpToPx(3)));
                // The adapter receives desc, the same value sent as the tab tracking parameter.
                adapter = new DiscoveryBuyTripleAdapter(DiscoveryBuyTripleFragment.this, desc);
                adapter.loadMoreThreshold = 5;
                return adapter;
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List exposureCollectors = new ArrayList(1);
        pageTracker = new RecyclerViewExposureTracker(refreshView);
        exposureCollectors.add(pageTracker);
        trackParams.put("tab", desc);
        trackParams.put("e_name", "feed流_内容列表曝光");
        pageTracker.setExtraParams(trackParams);
        return exposureCollectors;
    }

    public void onEventMainThread(IntHolder holder) {
        // Only the fragment whose index equals the posted value reloads. Example: with index 2,
        // IntHolder(2) scrolls to the top and refreshes, while IntHolder(0) is ignored.
        if (holder.value != index) return;
        scrollToTop();
    }

    public void onEventMainThread(BooleanHolder holder) {
        // Lets another component switch nested scrolling; the null check covers events arriving
        // before the view exists.
        if(recyclerView!=null)recyclerView.setNestedScrollingEnabled(holder.value);
    }

    public void onEventMainThread(EmptyHolderQ emptyHolderQ) {

    }
}
